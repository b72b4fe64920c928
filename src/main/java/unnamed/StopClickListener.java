package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Click handler whose only effect is to stop playback through the activity.
 */
public final class StopClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public StopClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view is ignored; every click only asks the activity to stop playback.
        activity.stopPlayback(activity);
    }
}
