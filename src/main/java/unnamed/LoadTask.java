package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one key's bitmap on the loader's pool and shows it on the main thread, provided the view
 * still exists and still carries the tag it had when the load was queued.
 */
final class LoadTask<K> implements Runnable {
    private final AsyncImageLoader<K> loader;
    private final K key;
    private final int width;
    private final int height;
    /**
     * Weak, so a queued load does not keep the view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Object tag;
    private final Drawable placeholder;
    private final boolean fade;

    LoadTask(AsyncImageLoader<K> loader, K key, int width, int height, WeakReference<ImageView> viewRef, Object tag, Drawable placeholder, boolean fade) {
        this.loader = loader;
        this.key = key;
        this.width = width;
        this.height = height;
        this.viewRef = viewRef;
        this.tag = tag;
        this.placeholder = placeholder;
        this.fade = fade;
    }

    @Override
    public final void run() {
        // Skips the load when the view is already gone.
        if (this.viewRef.get() == null) {
            return;
        }
        // Loaded on the pool thread; the view is touched only in the posted runnable on the main
        // handler.
        final Bitmap bitmap = this.loader.getBitmap(this.key, this.width, this.height);
        this.loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = LoadTask.this.viewRef.get();
                // The tag is compared by identity: a view reused for another key since queueing
                // has another tag and keeps its image.
                if (imageView != null && imageView.getTag() == LoadTask.this.tag) {
                    LoadTask.this.loader.setBitmap(bitmap, imageView, LoadTask.this.placeholder, LoadTask.this.width, LoadTask.this.height, LoadTask.this.fade);
                }
            }
        });
    }
}
