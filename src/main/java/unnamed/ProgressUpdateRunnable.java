/*
 * Refreshes MainActivity's playback progress and posts the activity's progress runnable again 1000
 * ms later, so updates repeat every second until the handler's callbacks are removed.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.MainActivity;

public final class ProgressUpdateRunnable implements Runnable {
    private MainActivity activity;

    public ProgressUpdateRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void run() {
        MainActivity.updateProgress(this.activity);
        MainActivity.getProgressHandler(this.activity).postDelayed(MainActivity.getProgressRunnable(this.activity), 1000);
    }
}
