package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Runnable that asks the activity to update the preview progress, for posting onto a handler.
 */
public final class UpdateProgressRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public UpdateProgressRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs once per post, so repeated progress updates need the runnable posted again.
        activity.updateProgress(activity);
    }
}
