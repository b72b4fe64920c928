package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Click handler that opens a new GuideDialog for the activity with its flag set to true
 * on every click.
 */
public final class OpenDialogClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public OpenDialogClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        new GuideDialog(activity, true).show();
    }
}
