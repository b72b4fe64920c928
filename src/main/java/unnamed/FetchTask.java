package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Loads an album's art through AlbumArtLoader (memory cache, album art provider, then Last.fm)
 * off the main thread and hands the result, possibly null, to the callback on the main thread.
 */
final class FetchTask implements Runnable {
    private final Context context;
    private final long albumId;
    private final int width;
    private final int height;
    private final BitmapCallback callback;

    /**
     * The fetcher argument is not kept.
     */
    FetchTask(ImageFetcher fetcher, Context context, long albumId, int width, int height, BitmapCallback callback) {
        this.context = context;
        this.albumId = albumId;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            bitmap = AlbumArtLoader.getInstance().getBitmap(Long.valueOf(this.albumId), this.width, this.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Bitmap result = bitmap;
        // The callback runs on the main looper of the given context, whichever thread ran the
        // load.
        new Handler(this.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FetchTask.this.callback.onBitmapLoaded(result);
            }
        });
    }
}
