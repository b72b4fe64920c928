/*
 * After a new playlist is created, shows the playlist picker again under the tag pick_playlist and
 * broadcasts the CREATE_PLAYLIST action, using the activity and dialog held by the
 * PlaylistPickListener.
 */
package unnamed;

import android.content.Intent;

final class PlaylistCreatedHandler implements PlaylistChangeListener {
  private PlaylistPickListener listener;

  PlaylistCreatedHandler(PlaylistPickListener pickListener) {
    this.listener = pickListener;
  }

  @Override public final void onPlaylistChanged() {
    this.listener.playlistPickerDialog.show(this.listener.activity.getSupportFragmentManager(),
        "pick_playlist");
    this.listener.activity.sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
  }
}
