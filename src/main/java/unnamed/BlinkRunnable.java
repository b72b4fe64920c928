/*
 * Makes the ringtone editor's play button blink: each run flips the button between visible and
 * invisible, then reposts the activity's blink runnable on the activity's blink handler after the
 * activity's blink delay, so every run schedules the next one.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class BlinkRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public BlinkRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    /* Toggles the target's visibility and schedules itself again */
    @Override
    public final void run() {
        // isShown is false once the button is invisible, so successive runs alternate between
        // hiding and showing it.
        if (RingtoneEditActivity.getPlayButton(activity).isShown()) {
            RingtoneEditActivity.getPlayButton(activity).setVisibility(View.INVISIBLE);
            RingtoneEditActivity.getBlinkHandler(activity).
                    postDelayed(RingtoneEditActivity.getBlinkRunnable(activity),
                            RingtoneEditActivity.getBlinkDelayTime(activity));
        } else {
            RingtoneEditActivity.getPlayButton(activity).setVisibility(View.VISIBLE);
            RingtoneEditActivity.getBlinkHandler(activity).
                    postDelayed(RingtoneEditActivity.getBlinkRunnable(activity),
                            RingtoneEditActivity.getBlinkDelayTime(activity));
        }
    }
}
