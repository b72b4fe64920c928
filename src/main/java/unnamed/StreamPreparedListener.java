package unnamed;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;
import com.media.music.mp3player.download.player.music.R;

/**
 * Once a stream is ready: closes the loading dialog, starts playback and sets up the duration
 * display and controls.
 */
public final class StreamPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayUrlActivity activity;

    public StreamPreparedListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (PlayUrlActivity.getProgressDialog(activity) != null
                && PlayUrlActivity.getProgressDialog(activity).isShowing()) {
            PlayUrlActivity.getProgressDialog(activity).dismiss();
            // Cleared so later callbacks see null and do not dismiss twice.
            PlayUrlActivity.setProgressDialog(activity, (ProgressDialog) null);
        }
        PlayUrlActivity.getPlayer(activity).start();
        int duration = PlayUrlActivity.getPlayer(activity).getDuration();
        // A non-positive duration, as with live streams, hides the duration text and leaves the
        // seek bar max untouched.
        if (duration > 0) {
            PlayUrlActivity.getDurationText(activity).setVisibility(View.VISIBLE);
            PlayUrlActivity.getSeekBar(activity).setMax(duration);
            PlayUrlActivity.getDurationText(activity).setText(MusicUtils.formatDuration(duration));
        } else {
            PlayUrlActivity.getDurationText(activity).setVisibility(View.GONE);
        }
        // Starts the progress loop; ProgressUpdater reposts itself every 500 ms.
        activity.runOnUiThread(new ProgressUpdater(this));
        PlayUrlActivity.getPlayButton(activity).setEnabled(true);
        PlayUrlActivity.getStopButton(activity).setEnabled(true);
        PlayUrlActivity.getPlayButton(activity).setImageResource(R.drawable.btn_pause_big);
    }
}
