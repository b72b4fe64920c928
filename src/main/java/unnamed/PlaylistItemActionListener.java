/*
 * Handles clicks on rows of the playlist list. The row's more button opens a popup menu, and its
 * choices go to a PlaylistMenuListener for that position. A click anywhere else opens the
 * create-playlist dialog at position 0, or the playlist's detail fragment at any other position.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;

final class PlaylistItemActionListener implements OnItemClickListener {
    final PlaylistListFragment fragment;

    PlaylistItemActionListener(PlaylistListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(int position, View v) {
        switch (v.getId()) {
            case R.id.action_more:
                // A click that arrives while no activity is attached is ignored.
                if (this.fragment.getActivity() != null) {
                    PopupMenu popupMenu = new PopupMenu(this.fragment.getActivity(), v);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_option_playlist_list, popupMenu.getMenu());
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PlaylistMenuListener(this, position));
                    return;
                }
                return;
            default:
                // Position 0 opens the create dialog instead of a playlist; PlaylistMenuListener
                // reads the playlist list at position - 1 for the same rows.
                if (position == 0) {
                    PlaylistListFragment.showCreatePlaylistDialog(this.fragment);
                    return;
                }
                PlaylistDetailFragment playlistFragment = PlaylistDetailFragment.newInstance(this.fragment.adapter.getPlaylist(position));
                ((MainActivity) this.fragment.getActivity()).showFragment(playlistFragment);
                return;
        }
    }
}
