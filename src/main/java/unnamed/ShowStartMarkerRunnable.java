package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Runnable that marks the start marker as shown again and makes it fully opaque.
 */
public final class ShowStartMarkerRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public ShowStartMarkerRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as the end-marker runnable, but through the activity's static accessors. Both the flag
     * and full opacity are set.
     */
    @Override  // java.lang.Runnable
    public final void run() {
        RingtoneEditActivity.markStartMarkerVisible(this.activity, true);
        RingtoneEditActivity.getStartMarker(this.activity).setAlpha(1f);
    }
}
