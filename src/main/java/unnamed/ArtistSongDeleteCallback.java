/*
 * Runs after the user confirms deleting a song from a song menu: the activity deletes the song,
 * then the owning fragment, reached through the listener chain, reloads.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class ArtistSongDeleteCallback implements ConfirmActionListener {
    private Song song;
    private SongMenuItemClickListener owner;

    ArtistSongDeleteCallback(SongMenuItemClickListener songMenuListener, Song song) {
        owner = songMenuListener;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        owner.moreListener.holder.fragment.mainActivity.deleteSong(song);
        owner.moreListener.holder.fragment.refresh();

    }
}
