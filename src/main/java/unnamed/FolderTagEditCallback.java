/*
 * After a tag edit in the folder browser, shows a success toast and redraws the folder list if its
 * adapter exists; any exception is printed and ignored.
 */
package unnamed;

import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

final class FolderTagEditCallback implements TagEditedCallback {
	private FolderBrowserFragment fragment;

	FolderTagEditCallback(FolderBrowserFragment fragment) {
		this.fragment = fragment;
	}

	public final void onTagEdited() {
		try {
			Toast.makeText(this.fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();
			if (this.fragment.folderAdapter != null) {
				this.fragment.folderAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
