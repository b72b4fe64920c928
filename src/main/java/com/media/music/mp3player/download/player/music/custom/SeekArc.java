/*
 * Draws a value from 0 to max as a filled part of a grey arc, with a thumb circle at its end, and
 * turns touches on the arc into new values. onSizeChanged fits the arc into the view and onDraw
 * turns progress into a sweep. Touch events go through seekTo, which converts the touch point into
 * an angle and then a value. updateProgress clamps progress and notifies the listener, both for
 * setProgress (fromUser false) and for touches (true).
 */
package com.media.music.mp3player.download.player.music.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SeekArcChangeListener;

/**
 * A seek bar drawn as an arc. Angles are in degrees, clockwise, with 0 at the top of the view; the
 * arc starts at startAngle and spans sweepAngle. Touching the arc (or, with touchInside, anywhere
 * inside it) moves the progress to the touched angle.
 */
public class SeekArc extends View {
    /**
     * Public, so writing it directly skips the 0..max clamp and the listener call that setProgress
     * applies.
     */
    public int progress = 0;
    private int max = 100;
    private int startAngle = 0;
    private int sweepAngle = 360;
    private boolean touchInside = true;
    private SeekArcChangeListener listener;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Sizes scale with screen density: a 6 dp thumb, a 2 dp track stroke and a 4 dp progress
     * stroke.
     */
    private final float thumbRadius;
    private float arcRadius;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 6 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.CYAN);
        thumbPaint.setColor(Color.CYAN);
    }

    public void setOnSeekArcChangeListener(SeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setTouchInSide(boolean touchInside) {
        this.touchInside = touchInside;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        // Lowering max clamps progress here without calling the listener.
        if (progress > max) progress = max;
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // With max 100, 130 becomes 100 and -5 becomes 0; the listener gets the clamped value even
        // when it equals the old one.
        progress = Math.max(0, Math.min(value, max));
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leaves room for the thumb and the larger of left/top padding: a 300x200 view without
        // padding and a 6 px thumb gives 200/2 - 6 = 94, on a square centred in the view.
        arcRadius = Math.min(w, h) / 2f - thumbRadius - Math.max(getPaddingLeft(), getPaddingTop());
        arcRect.set(w / 2f - arcRadius, h / 2f - arcRadius, w / 2f + arcRadius, h / 2f + arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas angles start at 3 o'clock; ours start at 12 o'clock.
        float start = startAngle - 90;
        // Progress 25 of max 100 on a 360 degree sweep gives 90 degrees; with startAngle 0 the
        // thumb ends at canvas angle 0, the 3 o'clock point.
        float done = max > 0 ? (float) progress / max * sweepAngle : 0;
        canvas.drawArc(arcRect, start, sweepAngle, false, arcPaint);
        canvas.drawArc(arcRect, start, done, false, progressPaint);
        double thumbAngle = Math.toRadians(start + done);
        // Canvas y grows downwards, so cos/sin of a growing angle moves the thumb clockwise,
        // matching drawArc.
        canvas.drawCircle(arcRect.centerX() + (float) (arcRadius * Math.cos(thumbAngle)),
                arcRect.centerY() + (float) (arcRadius * Math.sin(thumbAngle)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
                // Without touchInside, only touches near the arc itself (not inside it) count.
                if (!touchInside && Math.hypot(dx, dy) < arcRadius - 4 * thumbRadius) return false;
                // Keeps a scrolling parent from taking over the gesture while the thumb is being
                // dragged.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch();
                seekTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point also sets progress, so the final value matches where the finger
                // left the arc.
                seekTo(event);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return false;
        }
    }

    // Maps the touched point to a progress value; touches in the gap outside the sweep are ignored.
    private void seekTo(MotionEvent event) {
        // atan2(dx, -dy) measures clockwise from 12 o'clock: a touch straight left of the centre
        // gives -90 degrees.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // The double modulo maps negatives into 0..360: with startAngle 0, -90 becomes 270. With a
        // 270 degree sweep and max 100, that gives 270 / 270 * 100 = 100, while -45 becomes 315
        // and is dropped by the next check.
        angle = ((angle - startAngle) % 360 + 360) % 360;
        if (angle > sweepAngle) return;
        updateProgress((int) Math.round(angle / sweepAngle * max), true);
    }
}
