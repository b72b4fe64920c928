/*
 * Passes a playlist change from the create dialog on to the playlist list fragment, which reloads
 * its playlists.
 */
package unnamed;

final class CreatePlaylistRefreshCallback implements PlaylistChangeListener {
    private PlaylistListFragment fragment;

    CreatePlaylistRefreshCallback(PlaylistListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onPlaylistChanged() {
        this.fragment.refresh();
    }
}
