/*
 * Pair of counters, both starting at zero, that FolderAdapter.countMediaAndFolders fills for one
 * directory.
 */
package unnamed;

final class FolderStats {
    public int folderCount = 0;
    public int mediaFileCount = 0;

    public FolderStats(FolderAdapter folderAdapter) {
    }
}
