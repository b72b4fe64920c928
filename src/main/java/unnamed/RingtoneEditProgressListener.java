/*
 * Progress callback for the ringtone editor that moves the activity's progress dialog, at most
 * about every 100 ms. It returns the activity's loading flag, so the caller learns whether loading
 * is still wanted.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class RingtoneEditProgressListener implements ProgressListener {
    private RingtoneEditActivity activity;

    public RingtoneEditProgressListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onProgress(double frac) {
        long now = System.currentTimeMillis();
        // The dialog is updated only when more than 100 ms have passed since the stored time. The
        // time is then reset to now, which spaces the updates apart.
        if(now - RingtoneEditActivity.getStartTime(this.activity) > 100L) {
            // Scales the fraction to the dialog's maximum: 0.25 with a max of 100 sets progress
            // 25.
            RingtoneEditActivity.getProgressDialog(this.activity).setProgress(((int)(frac * ((double)RingtoneEditActivity
                    .getProgressDialog(this.activity).getMax()))));
            RingtoneEditActivity.setStartTime(this.activity, now);
        }
        // Returned on every call, whether or not the dialog was updated.
        return RingtoneEditActivity.isLoading(this.activity);
    }
}
