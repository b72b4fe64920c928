/*
 * Runs when the create-playlist dialog reports a change. It shows the parent's playlist picker
 * again under the tag pick_playlist, then broadcasts a CREATE_PLAYLIST intent.
 */
package unnamed;

import android.content.Intent;

final class PlaylistCreateCallback implements PlaylistChangeListener {
    private SearchResultPlaylistListener parent;

    PlaylistCreateCallback(SearchResultPlaylistListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onPlaylistChanged() {
        this.parent.pickerDialog.show(this.parent.holder.activity.getSupportFragmentManager(), "pick_playlist");
        this.parent.holder.activity.sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
