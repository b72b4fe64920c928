/*
 * Runs when the user confirms deleting a song chosen from a folder listing. It resets the pending
 * load mode, deletes the song through the activity, then reloads the current folder while holding
 * the fragment's shared lock.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.model.Song;

final class FolderLoaderDeleteListener implements ConfirmActionListener {
    private Song  song;
    private SongLoaderCallbacks loaderCallbacks;

    FolderLoaderDeleteListener(SongLoaderCallbacks loaderCallbacks, Song song) {
        super();
        this.loaderCallbacks = loaderCallbacks;
        this.song = song;
    }

    public final void onConfirm() {
        // Mode 0 matches none of the actions in SongLoaderCallbacks.onLoadFinished.
        loaderCallbacks.folderFragment.loadMode = 0;
        loaderCallbacks.folderFragment.activity.deleteSong(this.song);
        synchronized (FolderBrowserFragment.lock) {
            loaderCallbacks.folderFragment.loadFolder(loaderCallbacks.folderFragment.folderAdapter, loaderCallbacks.folderFragment.currentDir);
        }
    }
}
