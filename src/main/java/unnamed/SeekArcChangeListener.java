package unnamed;

import com.media.music.mp3player.download.player.music.custom.SeekArc;

/**
 * Told by a {@link SeekArc} when its progress changes and when a drag on it starts and ends.
 */
public interface SeekArcChangeListener {
    /**
     * fromUser tells a change made by touch apart from one set in code.
     */
    void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

    void onStartTrackingTouch();

    void onStopTrackingTouch(SeekArc seekArc);
}
