/*
 * Shows a dialog for naming a new playlist or renaming an existing one. Callers set renameMode,
 * playlist and listener on the instance before it is shown. PlaylistSaveListener reads these
 * fields to validate and store the name, and PlaylistCancelClickListener handles the cancel
 * button.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

public final class CreatePlaylistDialog extends DialogFragment {

    public PlaylistChangeListener listener;

    public Playlist playlist;

    /**
     * When this is true and playlist is set, the dialog is titled for renaming and prefilled with
     * the current name. The save listener also uses this flag to choose between update and insert.
     */
    public boolean renameMode = false;


    public static CreatePlaylistDialog newInstance(Object host) {
        return new CreatePlaylistDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_playlist_dialog, new LinearLayout(getActivity()), false);
        final EditText nameEdit = (EditText) view.findViewById(R.id.playlist_name);
        // If renameMode is set but playlist is null, the dialog looks like a create dialog, yet
        // the save listener still takes the rename path.
        if (this.renameMode && this.playlist != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(getActivity().getString(R.string.rename_playlist));
            nameEdit.setText(this.playlist.name);
            nameEdit.requestFocus(View.FOCUS_UP);
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.show();
        // Both button listeners get this same AlertDialog so they can dismiss it directly.
        view.findViewById(R.id.action_ok).setOnClickListener(new PlaylistSaveListener(this, nameEdit, dialog));
        view.findViewById(R.id.action_cancel).setOnClickListener(new PlaylistCancelClickListener(this, dialog));
        return dialog;
    }

}
