/*
 * Polling task that refreshes the start and end fields when their positions differ from the last
 * recorded ones. It then reposts getPeriodicRunnable 200 ms later, so it repeats until removed
 * from the handler.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class PeriodicUpdateRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public PeriodicUpdateRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A focused field is skipped so text the user is typing is not overwritten.
        if (activity.getEndPos(activity) != activity.getLastEndPos(activity) && !activity.getEndText(activity).hasFocus()) {
            activity.updateEndText(activity);
        }
        if (activity.getStartPos(activity) != activity.getLastStartPos(activity) && !activity.getStartText(activity).hasFocus()) {
            activity.updateStartText(activity);
        }
        activity.getHandler(activity).postDelayed(activity.getPeriodicRunnable(activity), 200L);
    }
}
