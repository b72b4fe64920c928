/*
 * Checks that choosing a background in ChooseBackgroundActivity is stored, sends the user back to
 * MainActivity, and is shown the next time the activity starts. The grid item view is made
 * straight from the adapter and clicked, so the click handler on the item view itself runs, not
 * the grid's item listener. The stored index is zero-based while the drawable names count from
 * one, so index 2 shows bg_3.
 */
package com.media.music.mp3player.download.player.music.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseBackgroundActivityTest {
    @Test
    public void theChosenBackgroundIsKeptAndShown() {
        ChooseBackgroundActivity activity = Robolectric.buildActivity(ChooseBackgroundActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_background);
        // The grid offers six backgrounds, at indexes 0 to 5.
        assertEquals(6, grid.getAdapter().getCount());
        grid.getAdapter().getView(2, null, grid).performClick();

        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("key_background", -1));
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch carries FLAG_ACTIVITY_CLEAR_TOP, which is checked with a bit mask because
        // other flags may be set as well.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A fresh instance reads key_background when it starts, so its root background shows that
        // the stored choice was applied.
        ChooseBackgroundActivity shown = Robolectric.buildActivity(ChooseBackgroundActivity.class).setup().get();
        assertEquals(R.drawable.bg_3, shadowOf(shown.findViewById(R.id.choose_background_layout).getBackground()).getCreatedFromResId());
    }
}
