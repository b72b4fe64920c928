/*
 * Runnable that, when run, passes false to MainActivity.setRefreshing for the captured activity.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.MainActivity;

public final class DelayedRefreshRunnable implements Runnable {
    private MainActivity activity;

    public DelayedRefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void run() {
        MainActivity.setRefreshing(this.activity, false);
    }
}
