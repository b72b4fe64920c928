/*
 * Handles the popup menu for one playlist row. Play loads the playlist's songs and starts playback
 * at the first song. Rename opens the create dialog in rename mode. Remove asks for confirmation
 * before DeletePlaylistCallback deletes the playlist. The row position is fixed when the menu
 * opens.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

final class PlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {
    private int position;
    /**
     * Package-visible so the rename and delete callbacks can reach the list fragment through it.
     */
    final PlaylistItemActionListener parent;

    PlaylistMenuListener(PlaylistItemActionListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        Playlist playlist = this.parent.fragment.adapter.getPlaylist(this.position);
        switch (item.getItemId()) {
            case R.id.action_play:
                // The songs are read synchronously within this call, between showing and
                // dismissing the dialog.
                ProgressDialog progressBar = new ProgressDialog(this.parent.fragment.getActivity());
                progressBar.show();
                progressBar.setCanceledOnTouchOutside(true);
                // Indexes the playlist list at position - 1, matching the rows where position 0 is
                // the create entry; for example, row 3 plays playlists.get(2).
                List<Song> songList = PlaylistSongStore.getInstance(this.parent.fragment.getActivity()).getSongs(this.parent.fragment.playlists.get(this.position - 1).id);
                progressBar.dismiss();
                ((MainActivity) this.parent.fragment.getActivity()).playSongs(songList, 0);
                break;
            case R.id.action_rename:
                CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(this.parent.fragment);
                createPlaylistDialog.renameMode = true;
                createPlaylistDialog.playlist = playlist;
                createPlaylistDialog.listener = new RenamePlaylistCallback(this);
                createPlaylistDialog.show(this.parent.fragment.getChildFragmentManager(), "rename_playlist");
                break;
            case R.id.action_remove:
                new ConfirmDialog(this.parent.fragment.getActivity(), this.parent.fragment.getString(R.string.deletePlaylistTitle), this.parent.fragment.getString(R.string.deletePlaylistContent), new DeletePlaylistCallback(this, playlist)).show();
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }
}
