/*
 * Runs after a playlist is created during the album flow: shows the album's playlist picker again
 * through the fragment's child fragment manager, then sends the create-playlist broadcast.
 */
package unnamed;

import android.content.Intent;

final class CreatePlaylistListener implements PlaylistChangeListener {
    CreatePlaylistListener(AlbumPlaylistCallback callback) {
        this.callback = callback;
    }

    private AlbumPlaylistCallback callback;

    @Override
    public final void onPlaylistChanged() {
        callback.dialog.show(callback.fragment.getChildFragmentManager(), "pick_playlist");
        callback.fragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
