/*
 * Passes any button press on a dialog to MusicPicker.handleDialogClick; neither the dialog nor the
 * button that was pressed is passed on.
 */
package unnamed;

import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.activities.MusicPicker;

public final class MusicPickerDialogListener implements DialogInterface.OnClickListener {
  private MusicPicker mSongPickerActivity;

  public MusicPickerDialogListener(MusicPicker songPickerActivity) {
    this.mSongPickerActivity = songPickerActivity;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    MusicPicker.handleDialogClick(this.mSongPickerActivity);
  }
}
