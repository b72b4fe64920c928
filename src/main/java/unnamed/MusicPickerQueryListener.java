/*
 * Re-filters the picker on every change to the search text; on API 23 and later, if storage read
 * permission is missing, it requests the permission instead. Any exception raised along the way is
 * printed and dropped.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.SearchView;

import com.media.music.mp3player.download.player.music.activities.MusicPicker;

public final class MusicPickerQueryListener implements SearchView.OnQueryTextListener {
  private MusicPicker mSongPickerActivity;

  public MusicPickerQueryListener(MusicPicker songPickerActivity) {
    this.mSongPickerActivity = songPickerActivity;
  }

  @SuppressLint("NewApi") @Override public final boolean onQueryTextChange(String newText) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (this.mSongPickerActivity.checkSelfPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          MusicPicker.requestStoragePermission(this.mSongPickerActivity);
        } else {
          MusicPicker.getAdapter(this.mSongPickerActivity)
              .getFilter()
              .filter(newText);
        }
      } else {
        MusicPicker.getAdapter(this.mSongPickerActivity)
            .getFilter()
            .filter(newText);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // True marks the text change as handled.
    return true;
  }

  @Override public final boolean onQueryTextSubmit(String query) {
    // Submitting adds nothing, since the list already follows each keystroke; true stops
    // SearchView from running its default submit action.
    return true;
  }
}
