/*
 * Runs when the user confirms deleting a playlist. It removes the playlist's row and its song rows
 * through the PlaylistStore database, then refreshes the list fragment it reaches through the menu
 * listener's parent.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

final class DeletePlaylistCallback implements ConfirmActionListener {
    private PlaylistMenuListener menuListener;
    private Playlist playlist;

    DeletePlaylistCallback(PlaylistMenuListener menuListener, Playlist playlist) {
        this.menuListener = menuListener;
        this.playlist = playlist;
    }

    public final void onConfirm() {
        FragmentActivity activity = this.menuListener.parent.fragment.getActivity();
        long playlistId = this.playlist.id;
        PlaylistStore store = PlaylistStore.getInstance(activity);
        SQLiteDatabase db = store.openDatabase();
        // If no database opens, nothing is deleted, but the list is still refreshed.
        if (db != null) {
            // The playlist row and its songs in playlist_info.
            db.delete("playlist",
                    "playlist_id= ?",
                    new String[]{String.valueOf(playlistId)});
            db.delete("playlist_info", "playlist_id= ?", new String[]{String.valueOf(playlistId)});
            store.closeDatabase();
        }
        this.menuListener.parent.fragment.refresh();
    }
}
