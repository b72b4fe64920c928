/*
 * Applies a stored zoom level in the ringtone editor. It focuses the start marker and hands it to
 * onMarkerFocus, then sets the waveform's zoom. The heights are recomputed with the screen density
 * only after the level changes, and the display is refreshed last.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class RingtoneEditZoomRunnable implements Runnable {
    private RingtoneEditActivity activity;
    private int zoomLevel;

    public RingtoneEditZoomRunnable(RingtoneEditActivity activity, int zoomLevel) {
        this.activity = activity;
        this.zoomLevel = zoomLevel;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        RingtoneEditActivity.getStartMarker(this.activity).requestFocus();
        this.activity.onMarkerFocus(RingtoneEditActivity.getStartMarker(this.activity));
        RingtoneEditActivity.getWaveform(this.activity).setZoomLevel(this.zoomLevel);
        RingtoneEditActivity.getWaveform(this.activity).recomputeHeights(RingtoneEditActivity.getDensity(this.activity));
        RingtoneEditActivity.updateDisplay(this.activity);
    }
}
