/*
 * Keeps the ringtone editor's markers in line with the start and end time fields while the user
 * types. Text in whichever field has focus is parsed as seconds, converted to waveform pixels and
 * stored as the start or end position, then the display is redrawn. Text that does not parse is
 * ignored, and the time display is refreshed after every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class TimeTextWatcher implements TextWatcher {
    private RingtoneEditActivity activity;

    public TimeTextWatcher(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged acts; this method and onTextChanged are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Set marker's position to text's time
        if (RingtoneEditActivity.getStartText(activity).hasFocus()) {
            // Unparsable text, such as a field cleared during editing, throws
            // NumberFormatException and leaves the marker where it was.
            try {
                int pos = RingtoneEditActivity.getWaveform(activity).secondsToPixels(Double.
                        parseDouble(RingtoneEditActivity.getStartText(activity).getText().toString()));
                // Only an upper bound applies to the start: a value past maxPos becomes maxPos,
                // and the start is not checked against the end position.
                if (pos > RingtoneEditActivity.getMaxPos(activity)) {
                    RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getMaxPos(activity));
                } else {
                    RingtoneEditActivity.setStartPos(activity, pos);
                }
                RingtoneEditActivity.updateDisplay(activity);
            } catch (NumberFormatException e) {
            }

        }

        if (RingtoneEditActivity.getEndText(activity).hasFocus()) {
            try {
                // The typed end is clamped to the range from the start position to the maximum
                // position. A value below the start snaps to the start.
                if (RingtoneEditActivity.getMaxPos(activity) < RingtoneEditActivity.getWaveform(activity).
                        secondsToPixels(Double.parseDouble(RingtoneEditActivity.getEndText(activity).getText().toString()))) {
                    // Example with start 100 px and max 500 px: text converting to 80 px gives
                    // 100, to 600 px gives 500, and to 300 px gives 300.
                    RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getMaxPos(activity));
                } else if (RingtoneEditActivity.getStartPos(activity) >
                        RingtoneEditActivity.getWaveform(activity).secondsToPixels(Double.
                                parseDouble(RingtoneEditActivity.getEndText(activity).getText().toString()))) {
                    RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getStartPos(activity));
                } else {
                    RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.
                            getWaveform(activity).secondsToPixels(Double.
                                    parseDouble(RingtoneEditActivity.getEndText(activity).getText().toString())));
                }
                RingtoneEditActivity.updateDisplay(activity);
            } catch (NumberFormatException e) {
            }
        }
        // Runs after every edit, even when neither field has focus or the text did not parse.
        RingtoneEditActivity.updateTimeDisplay(activity);
    }
}
