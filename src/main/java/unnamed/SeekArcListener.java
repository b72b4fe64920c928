/*
 * Lets the circular SeekArc scrub playback. While the user drags, the time labels follow the arc.
 * Touching down removes the periodic progress refresh so it cannot move the arc back, and lifting
 * seeks the service, syncs the straight seek bar and restarts the refresh.
 */
package unnamed;

import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;
import com.media.music.mp3player.download.player.music.custom.SeekArc;

public final class SeekArcListener implements SeekArcChangeListener {
  private PlaybackActivity activity;

  public SeekArcListener(PlaybackActivity a) {
    this.activity = a;
  }

  @Override public final void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
    // The null check comes first so the prepared and playing reads only run with a service; labels
    // change only for user drags while something is prepared or playing.
    if (fromUser && PlaybackActivity.getPlaybackService(
        this.activity) != null && (PlaybackActivity.getPlaybackService(
        this.activity)
        .prepared || PlaybackActivity.getPlaybackService(this.activity)
        .playing)) {
      PlaybackActivity.getCurrentTimeView(this.activity)
          .setText(MusicUtils.formatDuration(seekArc.progress));
      ((TextView) this.activity.findViewById(R.id.current_position)).setText(
          MusicUtils.formatDuration(progress));
    }
  }

  @Override public final void onStartTrackingTouch() {
    PlaybackActivity.getHandler(this.activity)
        .removeCallbacks(PlaybackActivity.getUpdateRunnable(this.activity));
  }

  @Override public final void onStopTrackingTouch(SeekArc seekArc) {
    if (PlaybackActivity.getPlaybackService(this.activity) != null && (PlaybackActivity.getPlaybackService(
        this.activity)
        .prepared || PlaybackActivity.getPlaybackService(this.activity)
        .playing)) {
      // Seeking happens only when the service is prepared or playing; otherwise the refresh is not
      // restarted here.
      PlaybackActivity.getPlaybackService(this.activity)
          .seekTo(seekArc.progress);
      PlaybackActivity.getSeekBar(this.activity)
          .setProgress(seekArc.progress);
      PlaybackActivity.postUpdateProgress(this.activity);
    }
  }
}
