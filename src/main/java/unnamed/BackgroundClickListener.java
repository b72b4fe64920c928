/*
 * Saves the tapped grid position under key_background in the default shared preferences, then
 * starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.media.music.mp3player.download.player.music.activities.ChooseBackgroundActivity;

final class BackgroundClickListener implements View.OnClickListener
{
    private BackgroundAdapter adapter;
    private int position;

    BackgroundClickListener(BackgroundAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ChooseBackgroundActivity activity = adapter.activity;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
                (activity).edit();
        // Stores the grid index, e.g. 3 for the fourth cell, not the drawable shown in that cell.
        editor.putInt("key_background", this.position);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the started activity can read the new value.
        editor.apply();

        Intent intent = adapter.activity.getPackageManager().getLaunchIntentForPackage(adapter
                .activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
    }

}
