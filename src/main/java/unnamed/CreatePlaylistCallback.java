/*
 * Called after a playlist is created from the picker flow. It shows the same picker dialog
 * instance again so the new playlist can be chosen, then broadcasts the app's CREATE_PLAYLIST
 * action.
 */
package unnamed;

import android.content.Intent;

final class CreatePlaylistCallback implements PlaylistChangeListener {
    private PlaylistPickerCallback callback;

    CreatePlaylistCallback(PlaylistPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPlaylistChanged() {
        this.callback.pickerDialog.show(this.callback.fragment.getChildFragmentManager(), "pick_playlist");
        this.callback.fragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
