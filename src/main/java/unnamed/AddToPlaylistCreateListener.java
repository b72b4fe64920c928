/*
 * Reopens the playlist picker once a playlist has been created from it, and broadcasts the
 * create-playlist action. It reads the fragment and dialog from the AddToPlaylistListener it was
 * given.
 */
package unnamed;

import android.content.Intent;

final class AddToPlaylistCreateListener implements PlaylistChangeListener {
    private AddToPlaylistListener dialogListener;

    AddToPlaylistCreateListener(AddToPlaylistListener listener) {
        super();
        this.dialogListener = listener;
    }

    public final void onPlaylistChanged() {
    	// Shows the same picker instance that the owning listener holds, so picking a playlist
    	// still adds that listener's songs.
    	dialogListener.playlistDialog.show(dialogListener.songsFragment.getChildFragmentManager(), "pick_playlist");
    	dialogListener.songsFragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
