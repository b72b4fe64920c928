/*
 * Click handler that moves the end time back by 0.01 seconds, floored at zero and never below the
 * start field, then stores it as a waveform pixel position and refreshes the text and displays.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class EndTimeDecrementListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public EndTimeDecrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        try {
            double seconds = Double.parseDouble(activity.getEndText(activity).getText().toString()) - 0.01;
            if (seconds < 0.0) {
                seconds = 0.0;
            }
            // Equal to the start is allowed, but end 4.50 with start 4.50 gives 4.49 and leaves
            // everything unchanged.
            if (seconds < Double.parseDouble(activity.getStartText(activity).getText().toString().trim())) {
                return;
            }
            activity.setEndPos(activity, activity.getWaveform(activity).secondsToPixels(seconds));
            // String.format uses the default locale, which may write a comma, so a dot is restored
            // for Double.parseDouble on the next click.
            activity.getEndText(activity).setText(String.format("%.2f", seconds).replace(",", "."));
            activity.updateDisplay(activity);
            activity.updateTimeDisplay(activity);
        }
        catch (Exception ex) {
            // Unparsable text, such as an empty field, ends up here.
            activity.updateEndText(activity);
        }
    }
}
