/*
 * Dismisses the one tag editor dialog it was made for, so nothing typed on the form is saved.
 */
package unnamed;

import android.view.View;

/**
 * Closes the song tag editor without saving.
 */
final class TagCancelClickListener implements View.OnClickListener {
    private SongTagEditorDialog dialog;

    TagCancelClickListener(SongTagEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
