/*
 * Click handler for the create/rename playlist dialog's cancel button; it only dismisses the
 * AlertDialog it was given, so nothing is written to the playlist table.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the create/rename playlist dialog without saving.
 */
final class PlaylistCancelClickListener implements View.OnClickListener {
    private CreatePlaylistDialog dialog;
    private AlertDialog alertDialog;

    PlaylistCancelClickListener(CreatePlaylistDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
