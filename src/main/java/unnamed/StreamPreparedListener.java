/*
 * Runs when the stream player is ready. It closes the buffering dialog, starts playback, sets up
 * the duration display and starts the progress updater. It then enables the play and favourite
 * controls and shows the pause icon.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;
import com.media.music.mp3player.download.player.music.R;

public final class StreamPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Package-visible so ProgressUpdater can reach the activity.
     */
    final PlayUrlActivity activity;

    public StreamPreparedListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (PlayUrlActivity.getBufferDialog(activity) != null
                && PlayUrlActivity.getBufferDialog(activity).isShowing()) {
            PlayUrlActivity.getBufferDialog(activity).dismiss();
            PlayUrlActivity.clearBufferDialog(activity, null);
        }
        PlayUrlActivity.getMediaPlayer(activity).start();
        int duration = PlayUrlActivity.getMediaPlayer(activity).getDuration();
        // MediaPlayer reports -1 when no duration is known, as for many live streams. Any value of
        // 0 or less hides the label and leaves the seek bar maximum unchanged. A value such as
        // 185000 ms sets the maximum to 185000.
        if (duration > 0) {
            PlayUrlActivity.getTrackDurationText(activity).setVisibility(View.VISIBLE);
            PlayUrlActivity.getSeekBar(activity).setMax(duration);
            PlayUrlActivity.getTrackDurationText(activity).setText(MusicUtils.formatDuration(duration));
        } else {
            PlayUrlActivity.getTrackDurationText(activity).setVisibility(View.GONE);
        }
        // runOnUiThread runs the updater at once when already on the UI thread and otherwise posts
        // it; after that the updater reschedules itself every 500 ms.
        activity.runOnUiThread(new ProgressUpdater(this));
        PlayUrlActivity.getPlayPauseButton(activity).setEnabled(true);
        PlayUrlActivity.getFavouriteButton(activity).setEnabled(true);
        PlayUrlActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_pause_big);
    }
}
