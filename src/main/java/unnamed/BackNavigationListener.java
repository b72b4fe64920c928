/*
 * Handles back presses while the folder browser is installed as the activity's back listener. With
 * no folder open, the activity handles back. At the top of a storage root, the folder view closes
 * and the storage chooser returns, or the activity handles back if the view is already closed.
 * Otherwise the parent folder is opened and scanned, and any error is printed.
 */
package unnamed;

import android.view.View;

final class BackNavigationListener implements BackListener {
    private FolderBrowserFragment fragment;

    BackNavigationListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onBack() {
        try {
            if (fragment.currentDir == null) {
                fragment.activity.handleBackPressed();
                return;
            }
            // A path under externalRoot counts as internal storage; any other path is checked
            // against rootPath as an SD card path. Example: with externalRoot /sdcard, back from
            // /sdcard/Music opens /sdcard, and back from /sdcard shows the chooser.
            if (fragment.currentDir.getAbsolutePath().startsWith(FolderBrowserFragment.externalRoot)) {
                if (FolderBrowserFragment.externalRoot.equals(fragment.currentDir.getAbsolutePath()) || fragment.currentDir.getParentFile() == null) {
                    if (fragment.folderView.getVisibility() == View.VISIBLE) {
                        fragment.currentDir = null;
                        fragment.folderView.setVisibility(View.GONE);
                        fragment.storageChooser.setVisibility(View.VISIBLE);
                    } else {
                        fragment.activity.handleBackPressed();
                    }
                } else {
                    fragment.currentDir = fragment.currentDir.getParentFile();
                    // Held while the scan starts, as in the other callers of loadFolder.
                    synchronized (FolderBrowserFragment.lock) {
                        fragment.loadFolder(fragment.folderAdapter, fragment.currentDir);
                    }
                }
            } else if (fragment.rootPath == null || fragment.rootPath.equals(fragment.currentDir.getAbsolutePath()) || fragment.currentDir.getParentFile() == null) {
                if (fragment.folderView.getVisibility() == View.VISIBLE) {
                    fragment.currentDir = null;
                    fragment.folderView.setVisibility(View.GONE);
                    fragment.storageChooser.setVisibility(View.VISIBLE);
                } else {
                    fragment.activity.handleBackPressed();
                }
            } else {
                fragment.currentDir = fragment.currentDir.getParentFile();
                synchronized (FolderBrowserFragment.lock) {
                    fragment.loadFolder(fragment.folderAdapter, fragment.currentDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
