package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Switches to edit mode 1, then refreshes the display, pauses playback, and applies the matching
 * waveform colour mask.
 */
public final class SelectModeOneListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public SelectModeOneListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.setEditMode(this.activity, 1);
        this.activity.refreshEditMode(this.activity);
        this.activity.updateDisplay(this.activity);
        this.activity.pausePlayback(this.activity);
        this.activity.getWaveformView(this.activity).setColorMask(this.activity.getEditMode(this.activity));
    }
}
