/*
 * Dialog button handler that passes the captured ChooseSongActivity to
 * ChooseSongActivity.openAppSettings; the dialog and the pressed button index are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.ChooseSongActivity;

public final class ChooseSongDialogClickListener implements DialogInterface.OnClickListener {
    private ChooseSongActivity activity;

    public ChooseSongDialogClickListener(ChooseSongActivity chooseSongActivity) {
        this.activity = chooseSongActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ChooseSongActivity.openAppSettings(this.activity);
    }
}
