/*
 * Links a playlist picker to one search result song. Choosing an existing playlist adds the song
 * to it by the playlist's id. Asking for a new playlist opens CreatePlaylistDialog. The dialog's
 * PlaylistCreateCallback then reopens this same picker, which is why holder and pickerDialog are
 * package-visible.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class SearchResultPlaylistListener implements PlaylistPickerListener {
    private Song song;
    final SearchResultViewHolder holder;
    final PlaylistPickerDialog pickerDialog;

    SearchResultPlaylistListener(SearchResultViewHolder holder, Song song, PlaylistPickerDialog
            pickerDialog) {
        super();
        this.holder = holder;
        this.song = song;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onPlaylistSelected(Playlist playlist) {
        ActivityHelper.addSongToPlaylist(this.holder.activity, playlist.id, song);
    }

    @Override
    public final void onNewPlaylistClick() {
        CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(this.holder.activity);
        createPlaylistDialog.listener = new PlaylistCreateCallback(this);
        // The create dialog is shown on its own; the picker is shown again only when the callback
        // fires.
        createPlaylistDialog.show(this.holder.activity.getSupportFragmentManager(), "create_playlist");
    }
}
