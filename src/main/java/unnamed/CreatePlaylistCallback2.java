package unnamed;

/**
 * After a new playlist is created, reloads the list.
 */
final class CreatePlaylistCallback2 implements PlaylistChangeListener {
    private PlaylistListFragment fragment;

    CreatePlaylistCallback2(PlaylistListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onPlaylistChanged() {
        this.fragment.refresh();
    }
}
