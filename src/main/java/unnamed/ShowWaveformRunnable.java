package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Runnable that makes the waveform visible and fully opaque.
 */
public final class ShowWaveformRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public ShowWaveformRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setWaveformVisible(this.activity, true);
        // View.setAlpha takes a value from 0 to 1, so 255 is above the normal range.
        this.activity.getWaveformLayout(this.activity).setAlpha(255.0f);
    }
}
