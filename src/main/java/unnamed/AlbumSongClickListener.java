/*
 * Routes clicks in the album detail song list by view id. The row body goes to
 * AlbumDetailFragment.handleItemClick, and the "more" button opens a song options popup whose
 * choices AlbumSongMenuListener handles for the same position. Any other id is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.R;

final class AlbumSongClickListener implements OnItemClickListener {
    final AlbumDetailFragment fragment;

    AlbumSongClickListener(AlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, View view) {
        switch (view.getId()) {
            case R.id.item_view:
                AlbumDetailFragment.handleItemClick(fragment, position);
                break;
            case R.id.action_more:
                PopupMenu menu = new PopupMenu(fragment.activity, view);
                menu.getMenuInflater().inflate(R.menu.menu_option_song, menu.getMenu());
                menu.show();
                menu.setOnMenuItemClickListener(new AlbumSongMenuListener(this, position));
                break;
            default:
                break;
        }
    }
}
