/*
 * Toggles the check on a tapped picker row: the row's position picks a song from shownSongs, that
 * song's index in allSongs gives its current check state, and setItemChecked receives the
 * opposite.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.MusicPicker;
import com.media.music.mp3player.download.player.music.model.Song;

public final class MusicPickerClickListener implements View.OnClickListener {
  private MusicPicker mSongPickerActivity;

  public MusicPickerClickListener(MusicPicker songPickerActivity) {
    this.mSongPickerActivity = songPickerActivity;
  }

  @Override
  public final void onClick(View rowView) {
    int position = MusicPicker.getRecyclerView(this.mSongPickerActivity).getChildPosition(rowView);
    MusicPickerAdapter adapter = MusicPicker.getAdapter(this.mSongPickerActivity);
    Song song = adapter.shownSongs
        .get(position);
    int actualPosition = adapter.allSongs
        .indexOf(song);
    // An unchecked song, or one absent from allSongs, yields true here.
    adapter.setItemChecked(position,
        !adapter.checkedPositions
            .get(actualPosition, false));
  }
}
