package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class SongDeleteCallback2 implements ConfirmActionListener {
    private Song song;
    private SongMenuListener owner;

    SongDeleteCallback2(SongMenuListener songMenuListener, Song song) {
        owner = songMenuListener;
        this.song = song;
    }

    @Override
    public final void confirm() {
        // Deletes first and refreshes after, so the reloaded list no longer holds the removed
        // song.
        owner.fragment.container.host.deleteSong(song);
        owner.fragment.container.host.refresh();
    }
}
