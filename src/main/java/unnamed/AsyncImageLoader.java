/*
 * Base for loading images by key in the background and putting them in ImageViews; subclasses
 * supply cache lookup, cache storage, the actual load and a placeholder. getBitmap is the
 * synchronous path: check the cache, then load, then cache the result. display shows any cached
 * bitmap at once with rounded corners and stops if it already covers the requested size. Otherwise
 * it queues a LoadTask on a fixed thread pool with a weak view reference, and setBitmap is the
 * step that finally puts a result, placeholder or cross-fade on the view. AlbumArtLoader overrides
 * the five-argument display, so for it this queue is reached only through the six-argument form.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.media.music.mp3player.download.player.music.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncImageLoader<K> {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static int poolSize = Runtime.getRuntime().availableProcessors();
    private ThreadPoolExecutor executor;
    /**
     * Posts to the main looper, the thread on which views must be changed.
     */
    Handler mainHandler;
    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue();

    public abstract void cacheBitmap(K key, Bitmap bitmap);

    public abstract Bitmap getCached(K key, int width, int height);

    protected abstract Drawable getPlaceholder(Context context, int width, int height);

    protected abstract Bitmap loadBitmap(K key, int width, int height);

    public AsyncImageLoader() {
        // Core and maximum sizes are equal and the queue is unbounded, so at most poolSize threads
        // run and extra tasks wait in taskQueue.
        this.executor = new ThreadPoolExecutor(poolSize, poolSize, 1, keepAliveUnit, this.taskQueue);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the load on the calling thread; a null result is not cached, so the next call tries the
     * load again.
     */
    public final Bitmap getBitmap(K key, int width, int height) {
        Bitmap cached = getCached(key, width, height);
        if (cached == null) {
            cached = loadBitmap(key, width, height);
            if (cached != null) {
                cacheBitmap(key, cached);
            }
        }
        return cached;
    }

    public void display(K key, ImageView imageView, int width, int height, Drawable drawable) {
        display(key, imageView, width, height, drawable, false);
    }

    public final void display(K key, ImageView imageView, int width, int height, Drawable drawable, boolean fade) {
        if (imageView != null && imageView.getContext() != null) {
            Bitmap cached = getCached(key, width, height);
            if (cached != null) {
                // Each call makes a new rounded ARGB_8888 copy of the cached bitmap.
                cached = roundCorners(imageView, cached, 15);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(cached);
                // A cached bitmap that is already large enough needs no reload.
                if (cached != null && cached.getWidth() >= width && cached.getHeight() >= height) {
                    return;
                }
            } else if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
            // The weak reference keeps a queued task from holding the view alive; the view's tag
            // at this moment goes along with the task.
            this.executor.execute(new LoadTask(this, key, width, height, new WeakReference(imageView), imageView.getTag(), drawable, fade));
        }
    }

    protected final void setBitmap(Bitmap bitmap, ImageView imageView, Drawable drawable, int width, int height, boolean fade) {
        if (imageView != null && imageView.getContext() != null) {
            Context context = imageView.getContext();
            // A null result falls back to the given drawable, or else the subclass placeholder,
            // shown with FIT_CENTER.
            if (bitmap == null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (bitmap == null) {
                imageView.setImageDrawable(drawable == null ? getPlaceholder(context, width, height) : drawable);
            } else if (fade) {
                if (drawable == null) {
                    drawable = getPlaceholder(context, width, height);
                }
                Drawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                Drawable newDrawable = bitmapDrawable.getConstantState().newDrawable(context.getResources()).mutate();
                FadeDrawable fadeDrawable = new FadeDrawable(drawable, newDrawable);
                imageView.setImageDrawable(fadeDrawable);
                // Start time and flag are set after the view takes the drawable, and
                // invalidateSelf requests the first frame.
                fadeDrawable.startTime = SystemClock.elapsedRealtime();
                fadeDrawable.animating = true;
                fadeDrawable.invalidateSelf();
            } else {
                imageView.setImageBitmap(roundCorners(imageView, bitmap, 15));
            }
        }
    }

    /**
     * Masks the bitmap with a 15-pixel rounded rectangle into a new ARGB_8888 bitmap of the same
     * size.
     */
    private static Bitmap roundCorners(View view, Bitmap bitmap, int radius) {
        Bitmap createBitmap;
        try {
            createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-12434878);
            canvas.drawRoundRect(rectF, 15.0f, 15.0f, paint);
            // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, leaving the
            // corners transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (OutOfMemoryError e) {
            // Fall back to the default song icon when there is no memory for the copy.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            // On low memory the result is the song icon at its own size rather than a copy of the
            // input.
            createBitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.ic_song_unknown, options);
        }
        return createBitmap;
    }
}
