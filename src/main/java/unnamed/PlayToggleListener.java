package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Plays the plain source; if the preview is currently playing, it is stopped first.
 */
public final class PlayToggleListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public PlayToggleListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Only a running preview is stopped here; normal playback is left for togglePlayback to
        // handle.
        if (activity.isPlaying(activity) && activity.isPreviewPlaying(activity)) {
            activity.stopPlayback(activity);
        }
        activity.setPreviewPlaying(activity, false);
        activity.togglePlayback(activity);
    }
}
