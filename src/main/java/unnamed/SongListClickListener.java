/*
 * Routes clicks on song rows by the clicked view's id. The row body starts playback of the whole
 * list at that row, and the more button opens the song popup, whose items PopupMenuItemListener
 * handles.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.R;

final class SongListClickListener implements OnItemClickListener {

    final SongListFragment fragment;

    SongListClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Negative positions are ignored.
        if (position >= 0) {
            switch (view.getId()) {
                case R.id.item_view:
                    if (fragment.mainActivity != null) {
                        // The whole list goes to playSongs with the start position, then the
                        // adapter redraws its rows.
                        fragment.mainActivity.playSongs(fragment.songAdapter.songs, position);
                        fragment.songAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                case R.id.action_more:
                    // As for the row body, a click after the fragment is detached is ignored.
                    if (fragment.mainActivity == null) {
                        return;
                    }
                    PopupMenu popup = new PopupMenu(fragment.mainActivity, view);
                    popup.getMenuInflater().inflate(R.menu.menu_option_song, popup.getMenu());
                    popup.show();
                    // The listener is set after show(), yet it is in place before any item can be
                    // picked, because clicks arrive on the UI thread after this returns.
                    popup.setOnMenuItemClickListener(new PopupMenuItemListener(this, position));
                    return;
                default:
                    return;
            }
        }
    }
}
