/*
 * When the search view closes, clears the picker filter so the full song list shows again; on API
 * 23 and later, if storage read permission has not been granted, it requests that permission
 * instead.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.SearchView;

import com.media.music.mp3player.download.player.music.activities.MusicPicker;

public final class MusicPickerCloseListener implements SearchView.OnCloseListener {
  private MusicPicker mSongPickerActivity;

  public MusicPickerCloseListener(MusicPicker songPickerActivity) {
    this.mSongPickerActivity = songPickerActivity;
  }

  @SuppressLint("NewApi") @Override public final boolean onClose() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (this.mSongPickerActivity.checkSelfPermission(
          Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        MusicPicker.requestStoragePermission(this.mSongPickerActivity);
      } else {
        // An empty term makes the filter publish every song.
        MusicPicker.getAdapter(this.mSongPickerActivity)
            .getFilter()
            .filter("");
      }
    } else {
      MusicPicker.getAdapter(this.mSongPickerActivity)
          .getFilter()
          .filter("");
    }
    // False lets the SearchView go on with its default close handling.
    return false;
  }
}
