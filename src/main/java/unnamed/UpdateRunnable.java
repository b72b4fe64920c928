/*
 * Refreshes the playback progress, then schedules the activity's stored update runnable again
 * after 1000 ms; the seek listeners remove that same instance, so removing it stops the loop.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class UpdateRunnable implements Runnable {
  private PlaybackActivity activity;

  public UpdateRunnable(PlaybackActivity playbackActivity) {
    this.activity = playbackActivity;
  }

  @Override public final void run() {
    PlaybackActivity.refreshProgress(this.activity);
    PlaybackActivity.getHandler(this.activity)
        .postDelayed(PlaybackActivity.getUpdateRunnable(this.activity), 1000);
  }
}
