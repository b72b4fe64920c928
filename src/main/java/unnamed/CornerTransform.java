/*
 * Glide passes a source bitmap to transform and gets back a bitmap of the same size. Its rounded
 * rectangle is painted with the source through a clamped, anti-aliased shader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that draws the image with rounded corners of the given radius, inset by
 * margin pixels on every side; the corners outside are transparent.
 */
final class CornerTransform extends BitmapTransformation {
    private final int radius;
    private final int margin;

    CornerTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled bitmap of the source's size is reused when Glide has one; otherwise a new one
        // is allocated.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With a 100 by 100 source and a margin of 4, the rectangle spans 4 to 96 on both axes, so
        // a 4-pixel border is not drawn.
        canvas.drawRoundRect(new RectF(this.margin, this.margin, width - this.margin, height - this.margin), this.radius, this.radius, paint);
        return bitmap;
    }

    @Override
    public final String getId() {
        // Glide keys cached results by this id, so transforms with a different radius or margin
        // get separate entries.
        return "CornerTransform(radius=" + this.radius + ", margin=" + this.margin + ")";
    }
}
