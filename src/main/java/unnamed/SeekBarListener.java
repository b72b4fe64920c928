/*
 * Lets the straight seek bar scrub playback the way SeekArcListener handles the arc: dragging
 * updates the time labels, touching down removes the pending refresh runnable, and releasing seeks
 * the service, syncs the arc and posts the refresh again.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  private PlaybackActivity activity;

  public SeekBarListener(PlaybackActivity playbackActivity) {
    this.activity = playbackActivity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser && PlaybackActivity.getPlaybackService(
        this.activity) != null && (PlaybackActivity.getPlaybackService(
        this.activity)
        .prepared || PlaybackActivity.getPlaybackService(this.activity)
        .playing)) {
      // At the very end the labels are left alone: with max 1000, progress 1000 skips them while
      // 999 updates them.
      if (seekBar.getProgress() < seekBar.getMax()) {
        PlaybackActivity.getCurrentTimeView(this.activity)
            .setText(MusicUtils.formatDuration(progress));
        ((TextView) this.activity.findViewById(R.id.current_position)).setText(
            MusicUtils.formatDuration(progress));
      }
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    PlaybackActivity.getHandler(this.activity)
        .removeCallbacks(PlaybackActivity.getUpdateRunnable(this.activity));
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    // Release seeks only when the service is prepared; being merely playing is not enough here,
    // unlike the drag check above and the arc's release check.
    if (PlaybackActivity.getPlaybackService(this.activity) != null && PlaybackActivity.getPlaybackService(
        this.activity)
        .prepared) {
      PlaybackActivity.getPlaybackService(this.activity)
          .seekTo(seekBar.getProgress());
      PlaybackActivity.getSeekArc(this.activity)
          .setProgress(seekBar.getProgress());
      PlaybackActivity.getHandler(this.activity)
          .post(PlaybackActivity.getUpdateRunnable(this.activity));
    }
  }
}
