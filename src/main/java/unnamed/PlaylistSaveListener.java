/*
 * Validates and saves the name typed in the create or rename playlist dialog when OK is clicked.
 * The name is trimmed and rejected when it is empty or already used. It is then either written
 * over the existing playlist's row or inserted as a new row in the playlist table through the
 * PlaylistStore database. After a save the dialog's listener is notified and the AlertDialog is
 * dismissed; after a rejection the field shows an error and the dialog stays open.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.media.music.mp3player.download.player.music.R;

final class PlaylistSaveListener implements View.OnClickListener {

    private CreatePlaylistDialog dialog;

    private EditText nameEdit;

    private AlertDialog alertDialog;

    PlaylistSaveListener(CreatePlaylistDialog dialog, EditText nameEdit,AlertDialog alertDialog) {
        this.dialog = dialog;
        this.nameEdit = nameEdit;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        boolean playlistExist = false;
        String playListName = this.nameEdit.getText().toString().trim();
        // An empty name gets an error. playListName stays empty, so the save block below is
        // skipped.
        if (playListName.equals("")) {
            playListName = "";
            this.nameEdit.setError(this.nameEdit.getContext().getString(R.string.playlistNameEmpty));
        } else if (!this.dialog.renameMode || (this.dialog.playlist == null) || (!playListName.equals(this.dialog.playlist.name))) {
            PlaylistStore store = PlaylistStore.getInstance(this.dialog.getActivity());
            SQLiteDatabase db = store.openDatabase();
            // If the database cannot be opened, the name is treated as free.
            if (db != null) {
                // Asks for at most one row whose playlist_name equals the name; any row found
                // means the name is taken.
                Cursor cursor = db.query("playlist", PlaylistStore.PLAYLIST_COLUMNS, "playlist_name= ?", new String[]{playListName}, null, null, null, "1");
                if (cursor == null || !cursor.moveToFirst()) {
                    playlistExist = false;
                } else {
                    playlistExist = true;
                }
                if (cursor != null) {
                    cursor.close();
                }
                store.closeDatabase();
            }
            // A duplicate clears playListName, so the save block is skipped.
            if (playlistExist) {
                playListName = "";
                this.nameEdit.setError(this.nameEdit.getContext().getString(R.string.playlistNameExist));
            }
        }
        // Only a name that passed every check gets here. The listener is notified and the dialog
        // is dismissed even when the database could not be opened for the write.
        if (!playListName.equals("")) {
            PlaylistStore store;
            SQLiteDatabase db;
            // The rename path reads playlist.id, so it needs playlist to be set, and it matches
            // the row by playlist_id.
            if (this.dialog.renameMode) {
                FragmentActivity activity = this.dialog.getActivity();
                Playlist playlist = this.dialog.playlist;
                store = PlaylistStore.getInstance(activity);
                db = store.openDatabase();
                if (db != null) {
                    String[] whereArgs = new String[]{String.valueOf(playlist.id)};
                    ContentValues values = new ContentValues();
                    values.put("playlist_name", playListName);
                    db.update("playlist", values, "playlist_id = ?", whereArgs);
                    store.closeDatabase();
                }
                if (this.dialog.listener != null) {
                    this.dialog.listener.onPlaylistChanged();
                }
            } else {
                // The insert supplies only playlist_name, leaving the other columns to the table.
                store = PlaylistStore.getInstance(this.dialog.getActivity());
                db = store.openDatabase();
                if (db != null) {
                    ContentValues values = new ContentValues();
                    values.put("playlist_name", playListName);
                    db.insert("playlist", null, values);
                    store.closeDatabase();
                }
                if (this.dialog.listener != null) {
                    this.dialog.listener.onPlaylistChanged();
                }
            }
            this.alertDialog.dismiss();
        }
    }
}
