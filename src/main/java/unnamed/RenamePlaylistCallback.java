/*
 * Reloads the playlist list fragment, reached through the menu listener's parent, when the rename
 * dialog reports a change.
 */
package unnamed;

final class RenamePlaylistCallback implements PlaylistChangeListener {
    private PlaylistMenuListener menuListener;

    RenamePlaylistCallback(PlaylistMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public final void onPlaylistChanged() {
        this.menuListener.parent.fragment.refresh();
    }
}
