package unnamed;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded in the background, on the main thread; the bitmap may be null.
 */
interface BitmapCallback {
    /**
     * Implementations must accept null, which means no image was loaded.
     */
    void onBitmapLoaded(Bitmap bitmap);
}
