/*
 * Validates the album editor's fields when OK is clicked. If they pass, it reports the edit and
 * closes the dialog; otherwise the dialog stays open with an error on the first failing field.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.R;

final class AlbumOkClickListener implements View.OnClickListener {

   private AlbumEditorDialog dialog;

    AlbumOkClickListener(AlbumEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String name = this.dialog.titleEdit.getText().toString().trim();
        boolean hasError = false;
        // The checks run in order and stop at the first failure, so at most one field shows an
        // error per click.
        if (name.equals("")) {
            hasError = true;
            this.dialog.titleEdit.setError(this.dialog.getActivity().getString(R.string.title_edit_tag_empty));
        } else if (!name.equals(this.dialog.album.name) && AlbumQuery.forArtist(this.dialog.getActivity(), "").hasAlbum(name)) {
            hasError = true;
            this.dialog.titleEdit.setError(this.dialog.getActivity().getString(R.string.name_is_exist));
        } else if (this.dialog.artistEdit.getText().toString().trim().equals("")) {
            hasError = true;
            this.dialog.artistEdit.setError(this.dialog.getActivity().getString(R.string.artist_edit_tag_empty));
        } else if (this.dialog.yearEdit.getText().toString().trim().equals("")) {
            hasError = true;
            this.dialog.yearEdit.setError(this.dialog.getActivity().getString(R.string.year_edit_tag_empty));
        }
        if (!hasError) {
            // The listener is only told about albums with an id above -1, but the dialog is
            // dismissed either way once validation passes.
            if (!(this.dialog.listener == null || this.dialog.titleEdit == null || this.dialog.artistEdit == null || this.dialog.yearEdit == null)) {
                if (this.dialog.album.id > -1) {
                    this.dialog.listener.onAlbumEdited(this.dialog.album,this.dialog.artPath,this.dialog.titleEdit.getText().toString().trim(),this.dialog.artistEdit.getText().toString().trim(),this.dialog.yearEdit.getText().toString().trim());
                }
            }
            this.dialog.dismiss();
        }
    }
}
