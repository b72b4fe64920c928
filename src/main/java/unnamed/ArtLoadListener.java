/*
 * Glide callback for one loadInto request, holding the loader, album id, requested size and target
 * view. On failure it queues an ImageFetcher FetchTask whose ArtworkLoadCallback later shows and
 * saves any bitmap it delivers. On success it stores a copy in the loader's caches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ArtLoadListener implements RequestListener {
    final AlbumArtLoader loader;
    final Long albumId;
    private int width;
    private int height;
    final ImageView target;

    ArtLoadListener(AlbumArtLoader albumArtLoader, Long albumId, int width, int height, ImageView imageView) {
        this.loader = albumArtLoader;
        this.albumId = albumId;
        this.width = width;
        this.height = height;
        this.target = imageView;
    }

    @Override
    public final boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
        ImageFetcher fetcher = ImageFetcher.getInstance();
        fetcher.executor.execute(new FetchTask(fetcher, this.loader.context, this.albumId.longValue(), this.width, this.height, new ArtworkLoadCallback(this)));
        // Returning false leaves Glide to apply its error drawable as usual while the fetch runs.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // A copy goes into the loader's memory caches, where the widget reads it; the image
        // library may reuse its own bitmap later.
        Bitmap bitmap = (Bitmap) resource;
        this.loader.cacheBitmap(this.albumId, bitmap.copy(bitmap.getConfig(), false));
        return false;
    }
}
