/*
 * Dialog button handler that finishes the RingtoneEditActivity it holds on any click, whatever
 * button index arrives in n.
 */
package unnamed;

import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private RingtoneEditActivity activity;

    public ExitDialogClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        activity.finish();
    }
}
