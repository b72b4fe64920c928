package unnamed;

import com.media.music.mp3player.download.player.music.cutfile.MarkerView;

/**
 * Touches, arrow keys and focus on the cutter's start and end markers.
 */
public interface MarkerListener {
    /**
     * For one marker, a touch reports start, then moves, then end. x is the touch coordinate at
     * each step.
     */
    void onMarkerTouchStart(MarkerView marker, float x);

    void onMarkerTouchMove(MarkerView marker, float x);

    void onMarkerTouchEnd(MarkerView marker);

    void onMarkerLeft(MarkerView marker, int velocity);

    void onMarkerRight(MarkerView marker, int velocity);

    void onMarkerKeyUp();

    void onMarkerFocus(MarkerView marker);
}
