/*
 * Runs when the delete confirmation is accepted: the activity deletes the song, then the fragment
 * reloads its list, both reached through the popup listener that created this.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class SongListDeleteListener implements ConfirmActionListener {

    private PopupMenuItemListener menuListener;
    private Song song;

    SongListDeleteListener(PopupMenuItemListener menuListener, Song song) {
        this.menuListener = menuListener;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        menuListener.clickListener.fragment.mainActivity.deleteSong(song);
        menuListener.clickListener.fragment.refresh();
    }
}
