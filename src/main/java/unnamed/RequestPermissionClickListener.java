/*
 * Dialog button handler that forwards a confirmation to MainActivity.onDialogConfirmed for the
 * captured activity; the dialog and button index are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.MainActivity;

public final class RequestPermissionClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public RequestPermissionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.onDialogConfirmed(this.activity);
    }
}
