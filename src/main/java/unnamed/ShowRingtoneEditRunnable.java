package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Runnable that marks the ringtone editor as loading and makes its waveform view fully opaque.
 */
public final class ShowRingtoneEditRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public ShowRingtoneEditRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        RingtoneEditActivity.setLoading(this.activity, true);
        RingtoneEditActivity.getWaveformView(this.activity).setAlpha(255f);
    }
}
