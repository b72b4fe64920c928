/*
 * Callback through which FolderAdapter's popup menus report the chosen action and its target
 * paths.
 */
package unnamed;

public interface FolderActionListener {
    void onMenuAction(String action, int position, String folderPath, String filePath);
}
