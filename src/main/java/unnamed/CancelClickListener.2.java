package unnamed;

import android.view.View;

/**
 * Closes the album editor without notifying the listener.
 */
final class CancelClickListener implements View.OnClickListener {

    private AlbumEditorDialog dialog;

    CancelClickListener(AlbumEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
