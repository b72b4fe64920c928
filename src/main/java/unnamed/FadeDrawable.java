/*
 * startTime must come from SystemClock.elapsedRealtime, the clock that draw compares it with. Each
 * draw computes the fade from that clock and calls invalidateSelf until the duration has passed,
 * and then animating clears itself.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Cross-fades from one drawable to another. The fade runs from startTime while animating is set,
 * then only the second drawable is drawn.
 */
final class FadeDrawable extends Drawable {
    /**
     * Fade length in milliseconds.
     */
    private static final int FADE_DURATION = 200;
    private final Drawable from;
    private final Drawable to;
    long startTime;
    boolean animating;

    FadeDrawable(Drawable from, Drawable to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!this.animating) {
            this.to.setAlpha(255);
            this.to.draw(canvas);
            return;
        }
        // For example, 50 ms after startTime the progress is 0.25. That gives the second drawable
        // alpha 63 and the first drawable alpha 192.
        float progress = (SystemClock.elapsedRealtime() - this.startTime) / (float) FADE_DURATION;
        if (progress >= 1.0f) {
            this.animating = false;
            this.to.setAlpha(255);
            this.to.draw(canvas);
            return;
        }
        int alpha = (int) (progress * 255);
        // With a null first drawable, the second one fades in over whatever lies beneath it.
        if (this.from != null) {
            this.from.setAlpha(255 - alpha);
            this.from.draw(canvas);
        }
        this.to.setAlpha(alpha);
        this.to.draw(canvas);
        // Requests another draw, so the fade keeps advancing without outside calls.
        invalidateSelf();
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        if (this.from != null) {
            this.from.setBounds(bounds);
        }
        // Both drawables get the same bounds, so they overlap exactly during the fade.
        this.to.setBounds(bounds);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.to.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.to.getIntrinsicHeight();
    }

    @Override
    public final void setAlpha(int alpha) {
        this.to.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        if (this.from != null) {
            this.from.setColorFilter(colorFilter);
        }
        this.to.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
