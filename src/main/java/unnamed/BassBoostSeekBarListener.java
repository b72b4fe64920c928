package unnamed;

import android.widget.SeekBar;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.EqualizerActivity;

/**
 * Reverts the bass boost bar to where the drag began whenever the controller refuses the level.
 */
public final class BassBoostSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  /**
   * Stays 0 until the first drag starts, so a rejected change made without a touch start rolls
   * back to 0.
   */
  private int lastProgress;
  private EqualizerActivity mActivity;

  public BassBoostSeekBarListener(EqualizerActivity activity) {
    this.mActivity = activity;
  }

  @Override public final void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override public final void onStartTrackingTouch(SeekBar seekBar) {
    // Remembered at drag start so a rejected change can be undone to this value.
    this.lastProgress = seekBar.getProgress();
  }

  /**
   * seekBar.getProgress equals progress here and is cast to short for the controller.
   */
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // roll the bar back when the value cannot be applied
    if (fromUser && !EqualizerController.trySetBassBoostStrength((short) seekBar.getProgress())) {
      // The user is told the level is unsupported before the bar jumps back.
      Toast.makeText(mActivity, mActivity.getString(R.string.equalizer_unsupport_operation), Toast.LENGTH_SHORT)
          .show();
      // This call re-enters onProgressChanged with fromUser false, so the rollback does not retry
      // the level.
      seekBar.setProgress(lastProgress);
    }
  }
}
