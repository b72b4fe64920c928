/*
 * Keeps one process-wide loader that turns an artist name into a bitmap for AsyncImageLoader. init
 * builds it, and getInstance returns null until init has run. loadBitmap reads the stored image
 * first and goes to the network only when no image is stored. A fetched picture is handed to the
 * store with the artist's mbid and name. The LruCache is filled through cacheBitmap and read
 * through getCached, keyed by name alone, so width and height never affect a hit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.media.music.mp3player.download.player.music.api.lastfm.ArtistInfo;
import com.media.music.mp3player.download.player.music.api.lastfm.Image;
import com.media.music.mp3player.download.player.music.api.lastfm.LastFm;

import java.io.IOException;

/**
 * Loads artist images by artist name: memory cache, then the images kept in ArtistImageStore,
 * then Last.fm (only online and on Wi-Fi, like album art), whose picture is kept in the store.
 */
public final class ArtistImageLoader extends AsyncImageLoader<String> {
    private static ArtistImageLoader instance;
    private final Context context;
    private final ArtistImageStore store;
    private final LruCache<String, Bitmap> cache;

    private ArtistImageLoader(Context context) {
        this.context = context;
        this.store = new ArtistImageStore(context);
        // Budget in kilobytes: one sixteenth of the heap limit.
        this.cache = new LruCache<String, Bitmap>(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 16) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in kilobytes to match the budget. For example, a 512 by 512
                // ARGB_8888 bitmap is 1,048,576 bytes and counts as 1024 against the limit.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static void init(Context context) {
        instance = new ArtistImageLoader(context);
    }

    public static ArtistImageLoader getInstance() {
        return instance;
    }

    @Override
    public final void cacheBitmap(String name, Bitmap bitmap) {
        this.cache.put(name, bitmap);
    }

    @Override
    public final Bitmap getCached(String name, int width, int height) {
        // A null name is never looked up, because LruCache rejects null keys.
        return name == null ? null : this.cache.get(name);
    }

    @Override
    protected final Drawable getPlaceholder(Context context, int width, int height) {
        return ActivityHelper.getUnknownArtistDrawable(context);
    }

    @Override
    protected final Bitmap loadBitmap(String name, int width, int height) {
        if (name == null) {
            return null;
        }
        byte[] image = this.store.loadArtistImage(name);
        if (image != null) {
            return ActivityHelper.decodeSampledBitmap(image, width, height);
        }
        // Without both a connection and Wi-Fi, the store is the only source, so null is returned
        // and no request is made.
        if (!ActivityHelper.isNetworkConnected(this.context) || !ActivityHelper.isOnWifi(this.context)) {
            return null;
        }
        try {
            // A failed request surfaces as IOException, which is caught below, so a network
            // failure yields null just like a missing image.
            ArtistInfo info = LastFm.getArtistInfo(name).execute().body();
            if (info == null || info.getArtist() == null || info.getArtist().getImageList() == null) {
                return null;
            }
            for (Image entry : info.getArtist().getImageList()) {
                // Only the first entry whose size is mega and whose URL is not blank is used. If
                // no entry qualifies, the loop ends and null is returned.
                if ("mega".equals(entry.getSize()) && entry.getUrl() != null && !"".equals(entry.getUrl().trim())) {
                    Bitmap bitmap = ImageFetcher.getInstance().fetch(entry.getUrl(), width, height);
                    this.store.saveArtistImage(info.getArtist().getMbid(), name, bitmap);
                    return bitmap;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
