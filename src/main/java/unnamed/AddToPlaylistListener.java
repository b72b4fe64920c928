/*
 * Handles the playlist picker for a list of songs from the folder browser. Choosing a playlist
 * adds all the songs to it by the playlist's id. The new-playlist option opens a create dialog,
 * and that dialog's AddToPlaylistCreateListener reads this object's package-visible fragment and
 * dialog fields to reopen the picker.
 */
package unnamed;

import java.util.List;

final class AddToPlaylistListener implements PlaylistPickerListener {
    final FolderBrowserFragment songsFragment;
    final PlaylistPickerDialog playlistDialog;
    private List songs;

    AddToPlaylistListener(FolderBrowserFragment fragment, List songs, PlaylistPickerDialog dialog) {
        super();
        this.songsFragment = fragment;
        this.songs = songs;
        this.playlistDialog = dialog;
    }

    public final void onPlaylistSelected(Playlist playlist) {
        try {
            // Any failure while adding is printed and swallowed, so no error reaches the picker.
            ActivityHelper.addSongsToPlaylist(this.songsFragment.activity, playlist.id, this.songs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onNewPlaylistClick() {
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(this.songsFragment.getActivity());
        dialog.listener = new AddToPlaylistCreateListener(this);
        dialog.show(this.songsFragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
