/*
 * Click handler that moves the start time back by 0.01 seconds, floored at zero. It then stores
 * the value as a waveform pixel position, rewrites the field with two decimals and refreshes the
 * display. Unparsable text calls updateStartText instead.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class StartTimeDecrementListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public StartTimeDecrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        try {
            double seconds = Double.parseDouble(activity.getStartText(activity).getText().toString()) - 0.01;
            // Example: start 0.00 gives -0.01, which is clamped to 0.0. No end check is needed,
            // since the start only moves earlier.
            if (seconds < 0.0) {
                seconds = 0.0;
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
