package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Runnable that asks the activity to refresh its waveform, for posting onto a handler.
 */
public final class RefreshWaveformRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public RefreshWaveformRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateProgress(activity);
    }
}
