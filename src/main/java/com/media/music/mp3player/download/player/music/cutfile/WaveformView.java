/*
 * Turns a sound file's per-frame gains into normalised columns at five zoom levels, then draws the
 * visible slice with grid labels, the selection and a playback line. setSoundFile builds values
 * for every level once. Pixel heights for the current level are cached and rebuilt in onDraw
 * whenever they are set to null (new file, density or zoom change). Selection, offset and playback
 * are pixel positions at the current level; zooming rescales them together. Touch and fling
 * events, drag positions as view x, go to a WaveformListener.
 */
package com.media.music.mp3player.download.player.music.cutfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AudioFileUtils;
import unnamed.WaveformListener;

/**
 * Draws the frame gains of a sound file as a waveform, with the selection, the playback position
 * and a second scale. Positions are pixels of the whole waveform at the current zoom level:
 * pixels = frames * zoomFactors[zoomLevel], frames = seconds * sampleRate / samplesPerFrame.
 * The view shows the pixels from offset to offset + width.
 */
public class WaveformView extends View {
    /** Pixels per frame of each zoom level; level 0 shows the most detail. */
    public double[] zoomFactors = { 2.0, 1.0, 0.5, 0.25, 0.125 };
    /**
     * Starts at factor 1.0, one pixel per frame.
     */
    public int zoomLevel = 1;
    public int sampleRate;
    public int samplesPerFrame;
    public boolean initialized;
    /**
     * Selection bounds in pixels of the current level; selectionEnd is exclusive when colouring
     * columns.
     */
    public int selectionStart;
    public int selectionEnd;
    /**
     * First waveform pixel shown at the view's left edge.
     */
    private int offset;
    private int playbackPos = -1;
    private int colorMask;
    private float density = 1.0f;
    private int[] lenByZoomLevel;
    private double[][] valuesByZoomLevel;
    /**
     * Column half-heights for the current level; null means onDraw rebuilds them.
     */
    private int[] heightsAtThisZoomLevel;
    private WaveformListener listener;
    private GestureDetector gestureDetector;
    private Paint keptPaint = new Paint();
    private Paint removedPaint = new Paint();
    private Paint gridPaint = new Paint();
    private Paint playbackPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint timecodePaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        this.keptPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        this.removedPaint.setColor(Color.rgb(0xb0, 0xbe, 0xc5));
        this.gridPaint.setColor(Color.rgb(0xe0, 0xe0, 0xe0));
        this.playbackPaint.setColor(Color.RED);
        this.borderPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        this.borderPaint.setStrokeWidth(2.0f);
        this.timecodePaint.setColor(Color.DKGRAY);
        this.timecodePaint.setAntiAlias(true);
        this.timecodePaint.setTextSize(12.0f);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener != null) {
                    listener.onWaveformFling(velocityX);
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(AudioFileUtils soundFile) {
        this.sampleRate = soundFile.getSampleRate();
        this.samplesPerFrame = soundFile.getSamplesPerFrame();
        // Values are built before heights are dropped, so the next draw scales the new file's
        // values.
        computeValuesForAllZoomLevels(soundFile.getFrameGains(), soundFile.getNumFrames());
        this.heightsAtThisZoomLevel = null;
        this.initialized = true;
    }

    /**
     * Frame gains scaled to 0..1 (a three-frame average, between the quietest and loudest frame),
     * then stretched or averaged to each zoom level's length.
     */
    private void computeValuesForAllZoomLevels(int[] gains, int numFrames) {
        // Three-frame moving average: gains 0, 3, 6 give 1.5, 3, 4.5 (edge frames average only two
        // values), which then scale to 0, 0.5, 1.
        double[] smoothed = new double[numFrames];
        double min = Double.MAX_VALUE;
        double max = 0;
        for (int i = 0; i < numFrames; i++) {
            int from = Math.max(i - 1, 0);
            int to = Math.min(i + 1, numFrames - 1);
            double sum = 0;
            for (int j = from; j <= to; j++) {
                sum += gains[j];
            }
            smoothed[i] = sum / (to - from + 1);
            min = Math.min(min, smoothed[i]);
            max = Math.max(max, smoothed[i]);
        }
        double range = max - min;
        for (int i = 0; i < numFrames; i++) {
            // A flat file, with every frame equal, draws as zero-height columns instead of
            // dividing by zero.
            smoothed[i] = range > 0 ? (smoothed[i] - min) / range : 0;
        }
        this.lenByZoomLevel = new int[this.zoomFactors.length];
        this.valuesByZoomLevel = new double[this.zoomFactors.length][];
        for (int level = 0; level < this.zoomFactors.length; level++) {
            double factor = this.zoomFactors[level];
            // Truncated, so 3 frames at factor 0.5 give 1 pixel; this keeps k * per + j below
            // numFrames when averaging.
            int len = (int) (numFrames * factor);
            double[] values = new double[len];
            for (int k = 0; k < len; k++) {
                if (factor >= 1.0) {
                    // Stretching interpolates between neighbouring frames: at factor 2, pixel 3
                    // lies at frame 1.5, so 0.5 * 0.5 + 1 * 0.5 = 0.75 for the values above.
                    double x = k / factor;
                    int i = (int) x;
                    double t = x - i;
                    values[k] = smoothed[i] * (1 - t) + smoothed[Math.min(i + 1, numFrames - 1)] * t;
                } else {
                    // Shrinking averages per frames into one pixel: at 0.5 the first pixel is (0 +
                    // 0.5) / 2 = 0.25.
                    int per = (int) (1 / factor);
                    double sum = 0;
                    for (int j = 0; j < per; j++) {
                        sum += smoothed[k * per + j];
                    }
                    values[k] = sum / per;
                }
            }
            this.lenByZoomLevel[level] = len;
            this.valuesByZoomLevel[level] = values;
        }
    }

    public void recomputeHeights(float density) {
        this.density = density;
        this.timecodePaint.setTextSize(12.0f * density);
        this.heightsAtThisZoomLevel = null;
        invalidate();
    }

    private void computeHeightsForThisZoomLevel() {
        double[] values = this.valuesByZoomLevel[this.zoomLevel];
        // One pixel less than half, so a full column from center - h to center + 1 + h fits:
        // height 200 gives 99, drawn from 1 to 200.
        int halfHeight = getMeasuredHeight() / 2 - 1;
        this.heightsAtThisZoomLevel = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            this.heightsAtThisZoomLevel[i] = (int) (values[i] * halfHeight);
        }
    }

    public int maxPos() {
        // 0 until a sound file is loaded.
        return this.lenByZoomLevel == null ? 0 : this.lenByZoomLevel[this.zoomLevel];
    }

    public int secondsToFrames(double seconds) {
        // Rounded to nearest: at 44100 Hz and 1152 samples per frame, 1 second is 38.28 frames, so
        // 38.
        return (int) (1.0 * seconds * this.sampleRate / this.samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        // Same rate at level 0 (2 px per frame): 76.56 rounds to 77 pixels.
        return (int) (this.zoomFactors[this.zoomLevel] * seconds * this.sampleRate / this.samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) this.samplesPerFrame / (this.sampleRate * this.zoomFactors[this.zoomLevel]);
    }

    public int pixelsToMillisecs(int pixels) {
        // Inverse of secondsToPixels in milliseconds: 77 px at level 0 is 77 * 1152000 / 88200 =
        // 1005.7, rounded to 1006.
        return (int) (pixels * (1000.0 * this.samplesPerFrame) / (this.sampleRate * this.zoomFactors[this.zoomLevel]) + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        this.selectionStart = start;
        this.selectionEnd = end;
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    /** Pixel of the playback position, or -1 for none. */
    public void setPlayback(int pos) {
        this.playbackPos = pos;
    }

    /** Edit mode 1 (cut the selection out) keeps what lies outside the selection. */
    public void setColorMask(int mode) {
        this.colorMask = mode;
        invalidate();
    }

    public boolean canZoomIn() {
        return this.initialized && this.zoomLevel > 0;
    }

    public boolean canZoomOut() {
        return this.initialized && this.zoomLevel < this.zoomFactors.length - 1;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            setLevelKeepingCenter(this.zoomLevel - 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            setLevelKeepingCenter(this.zoomLevel + 1);
        }
    }

    public void setZoomLevel(int level) {
        // Steps one level at a time so each step rescales selection and offset; a level past
        // either end stops at 0 or the last level.
        while (this.zoomLevel > level && canZoomIn()) {
            zoomIn();
        }
        while (this.zoomLevel < level && canZoomOut()) {
            zoomOut();
        }
    }

    /** The selection and the pixel in the middle of the view keep their time. */
    private void setLevelKeepingCenter(int level) {
        // Zooming in from level 1 to 0 gives ratio 2; with width 400 and offset 100, the centre
        // pixel 300 becomes 600 and the new offset 400.
        double ratio = this.zoomFactors[level] / this.zoomFactors[this.zoomLevel];
        int halfWidth = getMeasuredWidth() / 2;
        int center = this.offset + halfWidth;
        // Set before maxPos is called, so the selection is clamped to the new level's length.
        this.zoomLevel = level;
        this.selectionStart = Math.min((int) (this.selectionStart * ratio), maxPos());
        this.selectionEnd = Math.min((int) (this.selectionEnd * ratio), maxPos());
        this.offset = Math.max((int) (center * ratio) - halfWidth, 0);
        // The cached heights belong to the old level.
        this.heightsAtThisZoomLevel = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, as our onFling does by returning true, the
        // touch callbacks below are skipped for it. A fling's lift then reaches only
        // onWaveformFling.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (this.listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.listener.onWaveformTouchStart(event.getX());
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.listener.onWaveformTouchMove(event.getX());
                    break;
                case MotionEvent.ACTION_UP:
                    this.listener.onWaveformTouchEnd();
                    break;
                default:
                    break;
            }
        }
        // Always consumed so the rest of the gesture keeps arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.initialized) {
            return;
        }
        if (this.heightsAtThisZoomLevel == null) {
            computeHeightsForThisZoomLevel();
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        // Negative when offset is past the end, so neither drawing loop runs.
        int count = Math.min(this.heightsAtThisZoomLevel.length - this.offset, width);
        // a grid line and label every second, or every few seconds when one second is narrow
        double pixelsPerSecond = this.zoomFactors[this.zoomLevel] * this.sampleRate / this.samplesPerFrame;
        int secondsPerLabel = 1;
        // The label spacing doubles until labels are at least 50 dp apart: 38.28 px per second at
        // density 1 gives a label every 2 seconds.
        while (pixelsPerSecond > 0 && secondsPerLabel * pixelsPerSecond < 50 * this.density) {
            secondsPerLabel *= 2;
        }
        // First labelled second at or right of the left edge: offset 100 gives ceil(100 / 38.28 /
        // 2) * 2 = 4, drawn at x 53.1.
        int firstSecond = (int) Math.ceil(this.offset / pixelsPerSecond / secondsPerLabel) * secondsPerLabel;
        for (int s = firstSecond; pixelsPerSecond > 0 && (int) (s * pixelsPerSecond) - this.offset < count; s += secondsPerLabel) {
            float x = (float) (s * pixelsPerSecond - this.offset);
            canvas.drawLine(x, 0, x, height, this.gridPaint);
            canvas.drawText(Integer.toString(s), x + 2 * this.density, 12 * this.density, this.timecodePaint);
        }
        for (int i = 0; i < count; i++) {
            int pos = this.offset + i;
            boolean selected = pos >= this.selectionStart && pos < this.selectionEnd;
            // Mode 1 colours the outside of the selection as kept; any other mode keeps the
            // inside.
            boolean kept = this.colorMask == 1 ? !selected : selected;
            int h = this.heightsAtThisZoomLevel[pos];
            canvas.drawLine(i, center - h, i, center + 1 + h, kept ? this.keptPaint : this.removedPaint);
            // Drawn after the column so the playback line stays on top.
            if (pos == this.playbackPos) {
                canvas.drawLine(i, 0, i, height, this.playbackPaint);
            }
        }
        // Border lines are drawn at the selection even outside the view, where the canvas simply
        // leaves them out.
        canvas.drawLine(this.selectionStart - this.offset, 0, this.selectionStart - this.offset, height, this.borderPaint);
        canvas.drawLine(this.selectionEnd - this.offset, 0, this.selectionEnd - this.offset, height, this.borderPaint);
        if (this.listener != null) {
            this.listener.onWaveformDraw();
        }
    }
}
