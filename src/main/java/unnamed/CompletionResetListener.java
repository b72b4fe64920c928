package unnamed;

import android.media.MediaPlayer;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Completion callback that behaves like CompletionStopListener: when playback ends it only calls
 * the activity's stopPlayback.
 */
public final class CompletionResetListener implements MediaPlayer.OnCompletionListener {
	private RingtoneEditActivity activity;

	public CompletionResetListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final synchronized void onCompletion(final MediaPlayer mediaPlayer) {
        activity.stopPlayback(activity);
	}
}
