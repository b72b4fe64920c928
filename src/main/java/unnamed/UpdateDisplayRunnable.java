/*
 * Calls RingtoneEditActivity.updateDisplay on the stored activity each time it runs. As a
 * Runnable, the refresh can be posted and run later.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class UpdateDisplayRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public UpdateDisplayRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        RingtoneEditActivity.updateDisplay(this.activity);
    }
}
