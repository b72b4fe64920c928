/*
 * Applies the equalizer preset picked in a spinner and refreshes the equalizer screen. An
 * exception from either step finishes the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.media.music.mp3player.download.player.music.activities.EqualizerActivity;

public final class EqualizerSpinnerListener implements AdapterView.OnItemSelectedListener
{
    private EqualizerActivity activity;

    public EqualizerSpinnerListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        try {
            // Row 0 sets no preset and only refreshes; row n selects preset n - 1, so row 3
            // selects preset 2.
            if (position > 0) {
                EqualizerController.setPreset(((short) (position - 1)));
            }
            EqualizerActivity.refreshEqualizer(activity);
        } catch (Exception exception) {
            activity.finish();
            exception.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
