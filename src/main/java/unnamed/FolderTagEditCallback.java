package unnamed;

import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

/**
 * Confirms a finished tag edit and redraws the folder list to show the new tags.
 */
final class FolderTagEditCallback implements TagEditedCallback {
	private  FolderBrowserFragment songsFragment;

	FolderTagEditCallback(FolderBrowserFragment fragment) {
		this.songsFragment = fragment;
	}

	public final void onTagEdited() {
		try {
			Toast.makeText(this.songsFragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();
			// The adapter can still be null if the view was never built.
			if (this.songsFragment.folderAdapter != null) {
				this.songsFragment.folderAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
