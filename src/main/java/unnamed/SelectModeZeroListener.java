package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Switches to edit mode 0, refreshes the UI, stops playback, and recolours the waveform.
 */
public final class SelectModeZeroListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public SelectModeZeroListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.setSelectionMode(this.activity, 0);
        this.activity.updateModeBackground(this.activity);
        this.activity.updateDisplay(this.activity);
        this.activity.stopPlayback(this.activity);
        // The colour mask is read back through getSelectionMode after the change, so it matches the
        // new mode.
        this.activity.getWaveform(this.activity).setColorMask(this.activity.getSelectionMode(this.activity));
    }
}
