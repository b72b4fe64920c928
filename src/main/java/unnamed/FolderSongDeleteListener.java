/*
 * Runs after the user confirms a delete from the folder menu: it resets loadMode to 0, has the
 * activity delete the song, then rescans the open folder under the shared lock so the list drops
 * the song.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class FolderSongDeleteListener implements ConfirmActionListener {
    private Song song;
    private FolderMenuActionListener owner;

    FolderSongDeleteListener(FolderMenuActionListener actionListener, Song song) {
        owner = actionListener;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        owner.fragment.loadMode = 0;
        owner.fragment.activity.deleteSong(song);
        synchronized (FolderBrowserFragment.lock) {
            owner.fragment.loadFolder(owner.fragment.folderAdapter, owner.fragment.currentDir);
        }
    }
}
