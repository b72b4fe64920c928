/*
 * Opens the SD card from the chooser: it points currentPath and currentDir at rootPath, scans that
 * folder under the shared lock and swaps the chooser for the folder view. Its button is visible
 * only when onCreateView found a rootPath.
 */
package unnamed;

import android.view.View;

import java.io.File;

final class SdCardClickListener implements View.OnClickListener {
    private FolderBrowserFragment fragment;

    SdCardClickListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            fragment.currentPath = fragment.rootPath;
            fragment.currentDir = new File(fragment.currentPath);
            synchronized (FolderBrowserFragment.lock) {
                fragment.loadFolder(fragment.folderAdapter, fragment.currentDir);
            }
            fragment.storageChooser.setVisibility(View.GONE);
            fragment.folderView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
