/*
 * Opens the song options popup for one search row. The popup is anchored to the row's more button
 * and filled from menu_option_song. Its item clicks go to SearchItemMenuItemListener, which
 * reaches the row through the holder field.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.SearchActivity;

final class SearchItemMenuClickListener implements View.OnClickListener {
    final SearchResultViewHolder holder;

    SearchItemMenuClickListener(SearchResultViewHolder holder, SearchActivity activity) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.holder.activity, this.holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_option_song, popupMenu.getMenu());
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new SearchItemMenuItemListener(this));
    }
}
