/*
 * Handles taps on folder rows. Row 0 triggers the activity's back handling. A folder row opens
 * that folder and scans it under the shared lock. A file row records its parent folder, sets
 * loadMode to 1 and restarts the song loader with the row's position and path.
 */
package unnamed;

import android.view.View;

import java.io.File;

final class FolderItemClickListener implements OnItemClickListener {
    private FolderBrowserFragment fragment;

    FolderItemClickListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onItemClick(int i, View view) {
        if (i == 0) {
            fragment.activity.onBackPressed();
            return;
        }
        try {
            File file = this.fragment.folderAdapter.getFile(i);
            if (file.isDirectory()) {
                this.fragment.currentDir = file;
                synchronized (FolderBrowserFragment.lock) {
                    this.fragment.loadFolder(this.fragment.folderAdapter, this.fragment.currentDir);
                }
                return;
            }
            String absolutePath = file.getAbsolutePath();
            this.fragment.currentPath = file.getParent();
            this.fragment.loadMode = 1;
            this.fragment.reloadLoaderForPath(i, absolutePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
