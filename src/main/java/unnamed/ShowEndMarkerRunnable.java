package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Runnable that marks the end marker as shown again and makes it fully opaque.
 */
public final class ShowEndMarkerRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public ShowEndMarkerRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets both the visibility flag and full opacity, so the marker is shown and also counted as
     * shown.
     */
    @Override
    public final void run() {
        this.activity.markEndMarkerVisible(this.activity, true);
        this.activity.getEndMarker(this.activity).setAlpha(1.0f);
    }
}
