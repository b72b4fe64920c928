/*
 * Runs after a playlist is created during the single-song flow: shows that song's playlist picker
 * again through the artist fragment's child fragment manager, then sends the create-playlist
 * broadcast.
 */
package unnamed;

import android.content.Intent;

final class PlaylistCreateListener implements PlaylistChangeListener {
    PlaylistCreateListener(PlaylistSongCallback callback) {
        this.callback = callback;
    }

    private PlaylistSongCallback callback;

    @Override
    public final void onPlaylistChanged() {
        callback.dialog.show(callback.fragment.getChildFragmentManager(), "pick_playlist");
        callback.fragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
