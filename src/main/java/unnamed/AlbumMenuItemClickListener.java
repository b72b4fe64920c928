/*
 * Handles the popup menu shown for one album, sending the edit-tags item to the fragment's tag
 * dialog and the add-to-playlist item to its playlist picker. Returning false for any other item
 * reports it as not handled.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.R;

final class AlbumMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    AlbumMenuItemClickListener(AlbumListFragment fragment, Album album) {
        this.fragment = fragment;
        this.album = album;
    }
    private Album album;
    private AlbumListFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_edit_tags:
                AlbumListFragment.showEditTagsDialog(fragment, album);
                break;
            case R.id.action_add_to_playlist:
                AlbumListFragment.showPlaylistPicker(fragment, album);

                break;
            default:
                result = false;
        }
        return result;
    }
}
