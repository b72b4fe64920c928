/*
 * Click handler that moves the start time forward by 0.01 seconds, never past the end field's
 * value. It then sets the start pixel position, rewrites the text with two decimals and refreshes
 * the display. Unparsable text in either field calls updateStartText.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class StartTimeIncrementListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public StartTimeIncrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        try {
            double seconds = Double.parseDouble(activity.getStartText(activity).getText().toString()) + 0.01;
            if (seconds < 0.0) {
                seconds = 0.0;
            }
            // Reaching the end exactly is allowed, but start 3.00 with end 3.00 gives 3.01, which
            // is rejected and leaves the start unchanged.
            if (seconds > Double.parseDouble(activity.getEndText(activity).getText().toString().trim())) {
                return;
            }
            activity.setStartPos(activity, activity.getWaveform(activity).secondsToPixels(seconds));
            activity.getStartText(activity).setText(String.format("%.2f", seconds).replace(",", "."));
            activity.updateDisplay(activity);
            activity.updateTimeDisplay(activity);
        }
        catch (Exception ex) {
            activity.updateStartText(activity);
        }
    }
}
