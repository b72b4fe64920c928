/*
 * Adds one song from the artist screen to the playlist the user picks, or opens the
 * create-playlist dialog when asked. The picker dialog and fragment are kept in fields because
 * PlaylistCreateListener uses them to show the picker again after a playlist is created.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class PlaylistSongCallback implements PlaylistPickerListener {
    final ArtistFragment fragment;

    PlaylistSongCallback(ArtistFragment fragment, Song song,
                         PlaylistPickerDialog dialog) {
        this.fragment = fragment;
        this.song = song;
        this.dialog = dialog;
    }

    private Song song;
    final PlaylistPickerDialog dialog;

    @Override
    public final void onPlaylistSelected(Playlist playlist) {
        ActivityHelper.addSongToPlaylist(this.fragment.getActivity(), playlist.id, this.song);
    }

    @Override
    public final void onNewPlaylistClick() {
        CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(this.fragment.getActivity());
        createPlaylistDialog.listener = new PlaylistCreateListener(this);
        createPlaylistDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
