/*
 * Turns the equalizer on or off as a switch changes. It then passes the same checked state to
 * EqualizerActivity.updateEqualizerViews, together with the layout_equalizer container, which is
 * looked up again on every change.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.EqualizerActivity;

public final class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    private EqualizerActivity activity;

    public EqualizerSwitchListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EqualizerController.setEnabled(isChecked);
        LinearLayout linearLayoutListEqualizer = (LinearLayout) activity.findViewById(R.id.layout_equalizer);
        EqualizerActivity.updateEqualizerViews(activity, linearLayoutListEqualizer, isChecked);
    }
}
