/*
 * Closes the album editor dialog when its cancel button is clicked, without telling its listener
 * about any edits.
 */
package unnamed;

import android.view.View;

final class AlbumCancelClickListener implements View.OnClickListener {

    private AlbumEditorDialog dialog;

    AlbumCancelClickListener(AlbumEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
