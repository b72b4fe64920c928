/*
 * Cancel handler for a dialog in the ringtone editor. Cancelling, for example by pressing back,
 * calls RingtoneEditActivity.clearLoading with false for the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class RingtoneEditCancelListener implements DialogInterface.OnCancelListener {
    private RingtoneEditActivity activity;

    public RingtoneEditCancelListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override  // android.content.DialogInterface$OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        RingtoneEditActivity.clearLoading(this.activity, false);
    }
}
