/*
 * Adds one song to the playlist the user picks, or opens a create-playlist dialog whose
 * PlaylistCreatedHandler reopens this listener's picker once the playlist exists.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;
import com.media.music.mp3player.download.player.music.model.Song;

public final class PlaylistPickListener implements PlaylistPickerListener {
  /**
   * Package-private so PlaylistCreatedHandler can reach them.
   */
  final PlaybackActivity activity;
  final PlaylistPickerDialog playlistPickerDialog;

  private Song song;


  public PlaylistPickListener(PlaybackActivity activity, Song song, PlaylistPickerDialog playlistPickerDialog) {
    this.activity = activity;
    this.song = song;
    this.playlistPickerDialog = playlistPickerDialog;
  }

  @Override
  public final void onPlaylistSelected(Playlist playlist) {
    ActivityHelper.addSongToPlaylist(this.activity, playlist.id, this.song);
  }

  @Override
  public final void onNewPlaylistClick() {
    CreatePlaylistDialog cpd = CreatePlaylistDialog.newInstance(this.activity);
    // The handler is set before show, so it is in place when the dialog reports the new playlist.
    cpd.listener = new PlaylistCreatedHandler(this);
    cpd.show(this.activity.getSupportFragmentManager(), "create_playlist");
  }
}
