/*
 * The single-song counterpart of AddToPlaylistCreateListener. After a playlist is created it
 * reopens the held picker on the folder fragment's child manager and broadcasts the
 * create-playlist action.
 */
package unnamed;

import android.content.Intent;

final class PlaylistDialogCreateListener implements PlaylistChangeListener {
    private PlaylistDialogListener dialogListener;

    PlaylistDialogCreateListener(PlaylistDialogListener listener) {
        super();
        this.dialogListener =listener;
    }

    public final void onPlaylistChanged() {
        this.dialogListener.playlistDialog.show(this.dialogListener.songsFragment.getChildFragmentManager(), "pick_playlist");
        this.dialogListener.songsFragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
