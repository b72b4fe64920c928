package unnamed;

import android.media.MediaPlayer;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Completion callback that stops playback by delegating to the activity's stopPlayback when the
 * player reaches its end.
 */
public final class CompletionStopListener implements MediaPlayer.OnCompletionListener {
	private RingtoneEditActivity activity;

	public CompletionStopListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final synchronized void onCompletion(final MediaPlayer mediaPlayer) {
        activity.stopPlayback(activity);
	}
}
