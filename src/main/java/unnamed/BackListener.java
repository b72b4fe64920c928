package unnamed;

/**
 * Gets MainActivity's back presses while the folder tab shows (set by FolderBrowserFragment).
 */
public interface BackListener {
    /**
     * Called for each back press received while this listener is set.
     */
    void onBack();
}
