package unnamed;

import android.view.View;

/**
 * Checks the tag form and, when title, artist and album are filled in, saves it in the background
 * and closes the editor.
 */
final class TagOkClickListener implements View.OnClickListener {
    final SongTagEditorDialog dialog;

    TagOkClickListener(SongTagEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // If any field is empty, nothing is saved and the editor stays open.
        if (!SongTagEditorDialog.hasEmptyField(this.dialog, this.dialog.activity)) {
            // Started before the dismiss; the task gets this listener and the activity, not the
            // dialog view.
            new SaveTagsTask(this, this.dialog.activity).execute();
            this.dialog.dismiss();
        }
    }
}
