/*
 * Forwards touches, focus and left/right key presses on a focusable image to a MarkerListener,
 * which does the actual moving. A drag reports raw screen x positions from down through up. A held
 * key gets a growing step that onKeyUp resets. Gaining focus is reported before the view's own
 * focus handling runs.
 */
package com.media.music.mp3player.download.player.music.cutfile;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.MarkerListener;

/**
 * A start or end marker of the cutter. Dragging it and the left/right keys move it (a held key
 * moves faster); gaining focus is reported so the waveform can scroll to it.
 */
public class MarkerView extends ImageView {
    private MarkerListener listener;
    /**
     * Number of key-down events since the last key-up; auto-repeat keeps raising it.
     */
    private int velocity;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view acts as a plain ImageView.
        if (this.listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // raw x: the marker itself moves while it is dragged
                this.listener.onMarkerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                this.listener.onMarkerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                this.listener.onMarkerTouchEnd(this);
                break;
            default:
                break;
        }
        // True for every action so the move and up events of the same gesture keep arriving here.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && this.listener != null) {
            this.listener.onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.velocity++;
        // Integer division keeps the growth slow: velocity 1 gives step 1, 6 gives 2, 16 gives 3.
        // Keys other than left/right also raise the count.
        int step = (int) Math.sqrt(1 + this.velocity / 2);
        if (this.listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                this.listener.onMarkerLeft(this, step);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                this.listener.onMarkerRight(this, step);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the speed, so the next press starts again at step 1.
        this.velocity = 0;
        if (this.listener != null) {
            this.listener.onMarkerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }
}
