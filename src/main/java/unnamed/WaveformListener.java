package unnamed;

/**
 * Touches on the cutter's waveform, and each redraw of it.
 */
public interface WaveformListener {
    void onWaveformDraw();

    void onWaveformTouchStart(float x);

    void onWaveformTouchMove(float x);

    /**
     * Ends a start and move sequence, and carries no position.
     */
    void onWaveformTouchEnd();

    void onWaveformFling(float velocityX);
}
