/*
 * Loads, caches and displays album artwork keyed by media-store album id, with -1 standing for no
 * album. Two static LRU caches hold decoded bitmaps. Writes pick a cache by the bitmap's own size
 * against minSize, and reads pick one by the requested size against defaultSize; both are
 * synchronized on the loader. A load through loadBitmap decodes a down-sampled image from the
 * media store, then tries a scaled full decode. Only when that fails with a file, I/O or security
 * error does it ask Last.fm over Wi-Fi, saving any downloaded cover back to the media store.
 * On-screen display goes through Glide on the stored artwork file, with ArtLoadListener caching
 * successes and starting a network fetch on failure. init must run before getInstance, which
 * returns null until then.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.api.lastfm.AlbumInfo;
import com.media.music.mp3player.download.player.music.api.lastfm.Image;
import com.media.music.mp3player.download.player.music.api.lastfm.LastFm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlbumArtLoader extends AsyncImageLoader<Long> {
    /**
     * Null until init runs; each init replaces the earlier loader, while the static caches stay
     * shared.
     */
    private static AlbumArtLoader instance;
    final Context context;
    private int defaultSize;
    /**
     * Album names whose Last.fm cover download produced no bitmap; fetchAlbumArt skips them for as
     * long as this loader lives.
     */
    private final List<String> failedAlbums = new ArrayList<>();
    private int minSize;

    private static final LruCache<Long, Bitmap> largeCache;
    private static final LruCache<Long, Bitmap> smallCache;

    static {
        // One eighth of the maximum heap in kibibytes, handed to each cache as its limit; for
        // example a 256 MiB heap gives 262144 / 8 = 32768.
        int maxMemory = ((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8;
        largeCache = new LargeBitmapCache(maxMemory);
        new MediumBitmapCache(maxMemory);
        smallCache = new SmallBitmapCache(maxMemory);
        new TinyBitmapCache(maxMemory);
    }

    @Override
    protected final Bitmap loadBitmap(Long albumId, int width, int height) {
        return loadFromStore(albumId, width, height);
    }

    @Override
    public final void cacheBitmap(Long albumId, Bitmap bitmap) {
        putInCache(albumId, bitmap);
    }

    @Override
    public final void display(Long albumId, ImageView imageView, int width, int height, Drawable drawable) {
        loadInto(albumId, imageView, width, height, drawable);
    }

    @Override
    public final Bitmap getCached(Long albumId, int width, int height) {
        return readCache(albumId, width, height);
    }

    private AlbumArtLoader(Context context) {
        this.context = context;
        // Both thresholds read the same dimension, so the read split (defaultSize) and the write
        // split (minSize) fall at the same pixel size.
        this.minSize = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
        this.defaultSize = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
    }

    public static void init(Context context) {
        instance = new AlbumArtLoader(context);
    }

    public static AlbumArtLoader getInstance() {
        return instance;
    }

    /**
     * Returns null for id -1. Requests wider or taller than defaultSize try the large cache first
     * and then the small one; other requests look only in the small cache. With a 48-pixel
     * threshold, a 200×100 request checks both caches while a 48×48 request checks one.
     */
    public final synchronized Bitmap readCache(Long albumId, int width, int height) {
        Bitmap bitmap = null;
        if (albumId.longValue() != -1) {
            if (width > this.defaultSize || height > this.defaultSize) {
                bitmap = largeCache.get(albumId);
            }
            if (bitmap == null) {
                bitmap = smallCache.get(albumId);
            }
        }
        return bitmap;
    }

    public final void loadInto(Long albumId, ImageView imageView, int width, int height, Drawable drawable) {
        // getArtworkPath gives an empty string when the album has no artwork row or the query
        // fails.
        Uri fromFile = Uri.fromFile(new File(ArtworkHelper.getArtworkPath(this.context, albumId.longValue())));
        // Glide decodes at the requested size and rounds the corners. It shows the given drawable
        // while loading and the unknown-album icon on error, and keeps both source and transformed
        // images on disk; the listener is told of each success or failure.
        Glide.with(this.context).load(fromFile).asBitmap().override(width, height).transform(new BitmapTransformation[]{new CornerTransform(this.context, 15, 0)}).listener(new ArtLoadListener(this, albumId, width, height, imageView)).placeholder(drawable).error(R.drawable.ic_album_unknown).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    private Bitmap loadFromStore(Long albumId, int width, int height) {
        if (albumId.longValue() == -1) {
            return null;
        }
        Uri withAppendedId = ContentUris.withAppendedId(ArtworkHelper.getAlbumArtUri(), albumId.longValue());
        ContentResolver contentResolver = this.context.getContentResolver();
        if (withAppendedId != null) {
            try (InputStream openInputStream = contentResolver.openInputStream(withAppendedId)) {
                InputStream bufferedInputStream = new BufferedInputStream(openInputStream);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Marking lets the stream rewind after the bounds-only pass; if that pass reads
                // more than 64 KiB, reset throws and the catch branch takes over.
                bufferedInputStream.mark(65536);
                BitmapFactory.decodeStream(bufferedInputStream, null, options);
                bufferedInputStream.reset();
                // The bounds-only decode filled in the image's dimensions, from which the sample
                // size that shrinks the real decode toward width by height is computed.
                options.inSampleSize = ActivityHelper.calculateInSampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // A decode that returns null without throwing is returned as is, so the network
                // lookup below is not tried.
                return BitmapFactory.decodeStream(bufferedInputStream, null, options);
            } catch (Exception e) {
                try {
                    // The fallback scales to exactly width by height and ignores aspect ratio.
                    return Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(contentResolver, withAppendedId), width, height, false);
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                } catch (SecurityException e4) {
                    e4.printStackTrace();
                }
            }
        }
        // Reached only when the fallback above failed with a file, I/O or security error.
        try {
            return fetchAlbumArt(this.context, albumId.longValue(), width, height);
        } catch (IOException e5) {
            return null;
        }
    }

    private synchronized void putInCache(Long albumId, Bitmap bitmap) {
        // Bitmaps under minSize in either dimension go to the small cache; with a 48-pixel
        // threshold, 40×200 counts as small and 48×48 as large.
        if (bitmap.getWidth() < this.minSize || bitmap.getHeight() < this.minSize) {
            smallCache.put(albumId, bitmap);
        } else {
            largeCache.put(albumId, bitmap);
        }
    }

    @Override
    protected final Drawable getPlaceholder(Context context, int width, int height) {
        // Requests small in both dimensions get the song icon, and any larger request gets the
        // album icon.
        if (width <= this.defaultSize && height <= this.defaultSize) {
            return ArtworkHelper.getUnknownSongDrawable(context);
        }
        return ArtworkHelper.getUnknownAlbumDrawable(context);
    }

    // Looks the album up on Last.fm and downloads its first "mega" sized cover.
    private Bitmap fetchAlbumArt(Context context, long albumId, int width, int height) throws IOException {
        // No network request is made when offline or when not on Wi-Fi.
        if (!ActivityHelper.isNetworkConnected(context) || !ActivityHelper.isOnWifi(context)) {
            return null;
        }
        // When no album matches the id, both names stay null and the lookup below runs with them.
        Album find = AlbumQuery.forArtist(context, "").getAlbum(albumId);
        String albumName = null;
        String artistName = null;
        if (find != null) {
            albumName = find.name;
            artistName = find.artist;
        }
        try {
            if (this.failedAlbums.contains(albumName)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The request runs on the calling thread; an IOException propagates to loadFromStore,
        // which then returns null.
        AlbumInfo albumInfo = LastFm.getAlbumInfo(albumName, artistName).execute().body();
        if (albumInfo != null) {
            AlbumInfo.Album album = albumInfo.getAlbum();
            if (album != null && album.getImageList() != null && album.getImageList().size() > 0) {
                String url = null;
                Iterator<Image> it = album.getImageList().iterator();
                while (it.hasNext()) {
                    Image image = it.next();
                    // The first image tagged mega wins; without one, url stays null and nothing is
                    // downloaded or recorded as failed.
                    if (image.getSize().equals("mega")) {
                        url = image.getUrl();
                        break;
                    }
                }
                if (url != null && !"".equals(url.trim())) {
                    Bitmap fetch = ImageFetcher.getInstance().fetch(url, width, height);
                    if (fetch != null) {
                        // Saving lets later getArtworkPath calls, and so the Glide path, find this
                        // cover.
                        saveToMediaStore(albumId, albumName, fetch);
                        return fetch;
                    }
                    // Only an empty download marks the album; a missing album or image entry does
                    // not.
                    this.failedAlbums.add(albumName);
                }
            }
        }
        return null;
    }

    public final void saveToMediaStore(long albumId, String albumName, Bitmap bitmap) {
        try {
            ArtworkHelper.saveArtwork(this.context, albumId, albumName, bitmap);
        } catch (IOException e) {
        }
    }
}
