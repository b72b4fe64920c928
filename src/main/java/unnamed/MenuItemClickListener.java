/*
 * Turns a popup selection on a folder row into one FolderActionListener call. The action is named
 * by the menu item's displayed title, so the receiver must compare against those same title
 * strings.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private FolderMenuClickListener parent;

    MenuItemClickListener(FolderMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (this.parent.file.isDirectory()) {
            // A directory reports position -1, its own path as the folder path, and null as the
            // file path.
            this.parent.owner.actionListener.onMenuAction(menuItem.getTitle().toString(), -1, this.parent.file.getAbsolutePath(), null);
            return false;
        }
        // Files report their row position, parent folder path and own path; actionListener must be set.
        this.parent.owner.actionListener.onMenuAction(menuItem.getTitle().toString(), this.parent.position, this.parent.file.getParent(), this.parent.file.getAbsolutePath());
        return false;
    }
}
