/*
 * Callback for the playlist picker, with one method for the new-playlist button and one for a
 * chosen playlist.
 */
package unnamed;

public interface PlaylistPickerListener {

    void onNewPlaylistClick();

    void onPlaylistSelected(Playlist playlist);
}
