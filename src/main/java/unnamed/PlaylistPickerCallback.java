/*
 * Receives playlist picker results for one song on the album detail screen. Choosing a playlist
 * adds the song to it by playlist id. "New playlist" opens a CreatePlaylistDialog whose
 * CreatePlaylistCallback reads this object's package-visible fragment and pickerDialog to reopen
 * the picker.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class PlaylistPickerCallback implements PlaylistPickerListener {
    final AlbumDetailFragment fragment;
    private Song song;
    final PlaylistPickerDialog pickerDialog;

    PlaylistPickerCallback(AlbumDetailFragment fragment, Song song, PlaylistPickerDialog pickerDialog) {
        this.fragment = fragment;
        this.song = song;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onPlaylistSelected(Playlist playlist) {
        ActivityHelper.addSongToPlaylist(this.fragment.getActivity(), playlist.id, this.song);
    }

    @Override
    public final void onNewPlaylistClick() {
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(this.fragment.getActivity());
        dialog.listener = new CreatePlaylistCallback(this);
        // The create dialog uses the activity's support fragment manager, while the picker is
        // reshown on the fragment's child manager.
        dialog.show(this.fragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
