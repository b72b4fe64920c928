package unnamed;

/**
 * Told when SaveTagsTask has written a song's new tags, so the list that opened the editor can
 * refresh.
 */
public interface TagEditedCallback {
    /**
     * Called after the tags are written, so a list reload sees the new values.
     */
    void onTagEdited();
}
