package unnamed;

/**
 * Told by the create/rename playlist dialog once the playlist table was changed.
 */
public interface PlaylistChangeListener {
    /**
     * Called after the change is made, so implementers can reload from the table.
     */
    void onPlaylistChanged();
}
