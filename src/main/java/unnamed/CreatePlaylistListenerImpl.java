/*
 * When a new playlist has been created, reopens the playlist picker held by the given listener and
 * broadcasts the create-playlist action.
 */
package unnamed;

import android.content.Intent;

final class CreatePlaylistListenerImpl implements PlaylistChangeListener {

    private PlaylistPickerListenerImpl holder;

    CreatePlaylistListenerImpl(PlaylistPickerListenerImpl holder) {
        this.holder = holder;
    }

    @Override
    public final void onPlaylistChanged() {
        holder.picker.show(holder.fragment.getChildFragmentManager(), "pick_playlist");
        holder.fragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
