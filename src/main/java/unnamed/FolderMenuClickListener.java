/*
 * Opens the options popup for one folder-list row, anchored on that row's more button, and hands
 * the item selection to MenuItemClickListener. It keeps the adapter, file and position from bind
 * time, so the menu acts on the row as it was bound.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.R;

import java.io.File;

final class FolderMenuClickListener implements View.OnClickListener {
    private FolderViewHolder holder;
    final FolderAdapter owner;
    final File file;
    final int position;

    FolderMenuClickListener(FolderAdapter owner, FolderViewHolder holder, File file, int position) {
        this.owner = owner;
        this.holder = holder;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.owner.activity, this.holder.moreButton);
        popup.getMenuInflater().inflate(R.menu.menu_option_folder, popup.getMenu());
        // These six actions apply to files alone, so a directory's menu keeps only the remaining
        // items.
        if (this.file.isDirectory()) {
            popup.getMenu().removeItem(R.id.action_edit_tags);
            popup.getMenu().removeItem(R.id.action_edit_song);
            popup.getMenu().removeItem(R.id.action_action_add_to_queue);
            popup.getMenu().removeItem(R.id.action_set_as_default_ringtone);
            popup.getMenu().removeItem(R.id.action_navigation_item_share);
            popup.getMenu().removeItem(R.id.action_delete);
        }
        popup.show();
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }
}
