package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of album art bitmaps by album id; its size and budget are counted in kilobytes.
 */
final class SmallBitmapCache extends LruCache<Long, Bitmap> {
    SmallBitmapCache(int maxKb) {
        super(maxKb);
    }

    @Override
    protected final int sizeOf(Long key, Bitmap bitmap) {
        // Size in whole KB, rounded down. A bitmap under 1 KB counts as 0 and uses none of maxKb.
        return bitmap.getByteCount() / 1024;
    }
}
