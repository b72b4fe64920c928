package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Switches to edit mode 1, then refreshes the display, stops playback, and applies the matching
 * waveform colour mask.
 */
public final class SelectModeOneListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public SelectModeOneListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.setSelectionMode(this.activity, 1);
        this.activity.updateModeBackground(this.activity);
        this.activity.updateDisplay(this.activity);
        this.activity.stopPlayback(this.activity);
        this.activity.getWaveform(this.activity).setColorMask(this.activity.getSelectionMode(this.activity));
    }
}
