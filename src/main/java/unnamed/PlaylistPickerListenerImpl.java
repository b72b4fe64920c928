/*
 * Handles the playlist picker opened for one song: picking a playlist adds that song to it, and
 * asking for a new playlist opens the create dialog, whose listener reopens this picker
 * afterwards.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class PlaylistPickerListenerImpl implements PlaylistPickerListener {

    /**
     * Package-visible so that CreatePlaylistListenerImpl can reach the fragment and the picker.
     */
    final SongListFragment fragment;
    final PlaylistPickerDialog picker;
    private Song song;

    PlaylistPickerListenerImpl(SongListFragment fragment, Song song, PlaylistPickerDialog picker) {
        this.fragment = fragment;
        this.song = song;
        this.picker = picker;
    }

    @Override
    public final void onPlaylistSelected(Playlist playlist) {
        ActivityHelper.addSongToPlaylist(fragment.getActivity(), playlist.id, song);
    }

    @Override
    public final void onNewPlaylistClick() {
        CreatePlaylistDialog createDialog = CreatePlaylistDialog.newInstance(fragment.getActivity());
        createDialog.listener = new CreatePlaylistListenerImpl(this);
        createDialog.show(fragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
