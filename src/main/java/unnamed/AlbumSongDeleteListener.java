/*
 * Runs once the user confirms a delete. It reaches the fragment through the menu and click
 * listeners, deletes the song through the fragment's activity, then refreshes the fragment.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class AlbumSongDeleteListener implements ConfirmActionListener {
    private AlbumSongMenuListener menuListener;
    private Song song;

    AlbumSongDeleteListener(AlbumSongMenuListener menuListener, Song song) {
        this.menuListener = menuListener;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        menuListener.itemListener.fragment.activity.deleteSong(this.song);
        menuListener.itemListener.fragment.refresh();
    }
}
