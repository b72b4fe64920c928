package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

/**
 * Adds one song to a playlist picked from the dialog, or opens playlist creation.
 */
final class PlaylistPickListener2 implements PlaylistPickerListener {
    private Song song;
    final SearchResultViewHolder holder;
    final PlaylistPickerDialog pickerDialog;

    PlaylistPickListener2(SearchResultViewHolder holder, Song song, PlaylistPickerDialog
            pickerDialog) {
        super();
        this.holder = holder;
        this.song = song;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onPlaylistSelected(Playlist list) {
        ActivityHelper.addSongToPlaylist(this.holder.activity, list.id, song);
    }

    @Override
    public final void onNewPlaylistClick() {
        // The picker dialog is kept so it can be shown again once a playlist exists.
        CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(this.holder.activity);
        createPlaylistDialog.listener = new PlaylistCreateCallback(this);
        createPlaylistDialog.show(this.holder.activity.getSupportFragmentManager(), "create_playlist");
    }
}
