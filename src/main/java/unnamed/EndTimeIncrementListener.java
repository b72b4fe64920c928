/*
 * Click handler that moves the end time forward by 0.01 seconds unless its pixel position would
 * pass getMaxPos. On success it sets the end position, rewrites the text with two decimals and
 * refreshes the display and time labels. On unparsable text it calls updateEndText instead.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class EndTimeIncrementListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public EndTimeIncrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        try {
            double seconds = Double.parseDouble(activity.getEndText(activity).getText().toString()) + 0.01;
            // Only a negative typed value can trigger this clamp: -0.50 becomes -0.49 and then
            // 0.0.
            if (seconds < 0.0) {
                seconds = 0.0;
            }
            // The limit check converts seconds with secondsToPixels and compares the result with
            // getMaxPos, the same value later stored as the end.
            if (activity.getMaxPos(activity) < activity.getWaveform(activity).secondsToPixels(seconds)) {
                return;
            }
            activity.setEndPos(activity, activity.getWaveform(activity).secondsToPixels(seconds));
            activity.getEndText(activity).setText(String.format("%.2f", seconds).replace(",", "."));
            activity.updateDisplay(activity);
            activity.updateTimeDisplay(activity);
        }
        catch (Exception ex) {
            activity.updateEndText(activity);
        }
    }
}
