package unnamed;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image picker for a new album cover; the result comes back to the dialog's
 * onActivityResult because the dialog fragment starts it.
 */
final class AlbumCoverClickListener implements View.OnClickListener {
    private AlbumEditorDialog dialog;

    AlbumCoverClickListener(AlbumEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 1 is the value the dialog's onActivityResult receives for this pick.
        this.dialog.startActivityForResult(intent, 1);
    }
}
