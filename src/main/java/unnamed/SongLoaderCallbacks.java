/*
 * Loader callbacks for the folder browser. onCreateLoader reads the requested position and item
 * path from the loader's arguments and creates a SongLoader for the fragment's currentPath.
 * onLoadFinished stores the songs on the fragment, then runs the action chosen by the fragment's
 * loadMode. A delete in mode 8 only opens a confirm dialog, whose FolderLoaderDeleteListener
 * deletes the song and reloads the folder. Modes 0, 4 and any unlisted value only store the songs.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

final class SongLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final FolderBrowserFragment folderFragment;
    /**
     * In mode 2, -1 sends the whole list to the playlist picker instead of a single song.
     */
    private int currentPos = 0;
    /**
     * Overwritten only when the arguments carry a path, so a later load without one still uses the
     * previous path.
     */
    private String itemPath;

	SongLoaderCallbacks(FolderBrowserFragment fragment) {
		super();
		this.folderFragment = fragment;
	}

	public final void onLoadFinished(Loader loader, Object data) {
		List songs = (List) data;

		try {
			this.folderFragment.songs = songs;
			if (songs.size() > 0) {
				// Resolved by path before the mode check; modes 3 and 5 to 9 act on this song
				// rather than on currentPos.
				Song song = (Song) songs.get(FolderBrowserFragment.indexOfSong(songs, itemPath));
				// the pending load mode decides what is done with the loaded songs
				if (folderFragment.loadMode == 1) {
					if (itemPath != null) {
						FolderBrowserFragment.playSongs(folderFragment, FolderBrowserFragment.indexOfSong(songs, itemPath));
					} else {
						FolderBrowserFragment.playSongs(folderFragment, currentPos);
					}
				} else if (folderFragment.loadMode == 2) {
					try {
						if (currentPos != -1) {
							// currentPos must index the loaded list; an out-of-range value is
							// caught and printed.
							FolderBrowserFragment.showPlaylistPicker(folderFragment, folderFragment.songs.get(currentPos));
						} else {
							FolderBrowserFragment.showPlaylistPickerForSongs(folderFragment, folderFragment.songs);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (folderFragment.loadMode == 3) {
					this.folderFragment.activity.playSong(song);
				} else if (folderFragment.loadMode == 5) {
					this.folderFragment.activity.updateQueue();
					try {
						FolderBrowserFragment.openRingtoneEditor(folderFragment, song);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (folderFragment.loadMode == 6) {
					try {
						FolderBrowserFragment.showEditTags(folderFragment, song);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (folderFragment.loadMode == 7) {
					// If storage is not ready, mode 7 adds nothing.
					if (MainActivity.isStorageReady(folderFragment.activity)) {
						try {
							folderFragment.activity.addToQueue(song);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} else if (folderFragment.loadMode == 8) {
					(new ConfirmDialog(folderFragment.activity,
							folderFragment.getString(R.string.delete_song_title),
							folderFragment.getString(R.string.delete_song_content) + " \"" + song.title + "\"?", new FolderLoaderDeleteListener(this, song))).show();
				} else if (folderFragment.loadMode == 9) {
					ActivityHelper.setAsRingtone(folderFragment.activity, song);
				}
			}
		} catch (Exception e) {
			// The songs stored on the fragment stay, even when the mode's action throws.
			e.printStackTrace();
		}
	}


    public final Loader onCreateLoader(int loaderID, Bundle extra) {
        SongLoader loader = null;
        try {
        	if (extra != null) {
			    // getInt gives 0 when the key is absent.
			    this.currentPos = extra.getInt("key_current_pos");
			    if (extra.getString("key_item_path") != null) {
					itemPath = extra.getString("key_item_path");
			    }
			}
        	// Reads currentPath when the loader is created, so the path must be set before the
        	// loader starts.
        	loader = new SongLoader(this.folderFragment.activity, this.folderFragment.currentPath);
        	return loader;
        } catch (Exception e) {
            e.printStackTrace();
            return loader;
        }
    }

	public final void onLoaderReset(Loader loader) {
	}


}
