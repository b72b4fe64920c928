/*
 * Opens internal storage from the chooser: it points currentPath and currentDir at externalRoot,
 * starts the folder scan under the shared lock, then swaps the chooser for the folder view. Errors
 * are printed.
 */
package unnamed;

import android.view.View;

import java.io.File;

final class RootFolderClickListener implements View.OnClickListener {
    private FolderBrowserFragment fragment;

    RootFolderClickListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            fragment.currentPath = FolderBrowserFragment.externalRoot;
            fragment.currentDir = new File(fragment.currentPath);
            synchronized (FolderBrowserFragment.lock) {
                fragment.loadFolder(fragment.folderAdapter, fragment.currentDir);
            }
            // The views switch only after loadFolder returns without throwing.
            fragment.storageChooser.setVisibility(View.GONE);
            fragment.folderView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
