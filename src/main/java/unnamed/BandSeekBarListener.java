/*
 * Turns a user's drag on one equalizer band's bar into a band level, applies it through
 * EqualizerController, shows it in decibels and moves the preset spinner to its first entry; the
 * bar's tag must hold that band's number as a Short.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.activities.EqualizerActivity;

public final class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  private short[] mBandLevelRange;
  private EqualizerActivity mActivity;
  private TextView tv;

  public BandSeekBarListener(EqualizerActivity activity, short[] levels, TextView textView) {
    this.mActivity = activity;
    this.mBandLevelRange = levels;
    this.tv = textView;
  }

  @Override public final void onStopTrackingTouch(SeekBar seekBar) {
  }

  @Override public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      short band = (short) seekBar.getTag();
      // Progress is an offset from the lowest level in mBandLevelRange[0]: with -1500 and progress
      // 2000 the level is 500, shown as +5dB because level/100 truncates.
      short level = (short) (mBandLevelRange[0] + seekBar.getProgress());
      EqualizerController.setBandLevel(band, level);
      tv.setText((level > 0 ? "+" : "") + (level / 100) + "dB");
      EqualizerActivity.getPresetSpinner(mActivity).setSelection(0);
    }
  }
}
