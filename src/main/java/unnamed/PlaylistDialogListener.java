/*
 * Handles the playlist picker for one song from the folder browser. Choosing a playlist adds the
 * song by the playlist's id. The new-playlist option opens a create dialog, and its
 * PlaylistDialogCreateListener reads this object's package-visible fragment and dialog to reopen
 * the picker.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class PlaylistDialogListener implements PlaylistPickerListener {
    final FolderBrowserFragment songsFragment;
    final PlaylistPickerDialog playlistDialog;
    private Song song;

    PlaylistDialogListener(FolderBrowserFragment fragment, Song song, PlaylistPickerDialog dialog) {
        super();
        this.songsFragment = fragment;
        this.song = song;
        this.playlistDialog = dialog;
    }

    public final void onPlaylistSelected(Playlist playlist) {
        try {
            // Any failure is printed and dropped, so the picker gets no error back.
            ActivityHelper.addSongToPlaylist(this.songsFragment.activity, playlist.id, this.song);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onNewPlaylistClick() {
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(this.songsFragment.getActivity());
        dialog.listener = new PlaylistDialogCreateListener(this);
        dialog.show(this.songsFragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
