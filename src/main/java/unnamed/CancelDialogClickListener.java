/*
 * Dialog button handler that finishes the RingtoneEditActivity it was built with on any click,
 * ignoring which dialog and which button were used.
 */
package unnamed;

import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    private RingtoneEditActivity activity;

    public CancelDialogClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        activity.finish();
    }
}
