package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

/**
 * Shows how long the sleep timer still runs and lets the user choose a new time in minutes (0
 * turns it off). The expiry time (elapsedRealtime ms) is kept in the preference
 * KEY_TIMER_EXPIRATION; the playback service pauses when it is reached.
 */
public final class SleepTimerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * A missing key means no timer is set.
     */
    static final String KEY_TIMER_EXPIRATION = "com.music.mp3player.musicplayer.KEY_TIMER_EXPIRATION";
    private static final int MAX_MINUTES = 120;

    private final SharedPreferences preferences;
    private final NumberPicker minutesPicker;

    public SleepTimerDialog(PlaybackActivity activity) {
        super(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        long remaining = ActivityHelper.getSleepTimerRemaining(preferences);
        setTitle(R.string.menu_sleep_timer);
        setMessage(remaining > 0
                ? activity.getString(R.string.sleep_timer_remaining, MusicUtils.formatDuration(remaining))
                : activity.getString(R.string.sleep_timer_off));
        minutesPicker = new NumberPicker(activity);
        // The range is 0 to 120 minutes. Example: 61 000 ms left shows 2, and more than 120
        // minutes left shows 120.
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(MAX_MINUTES);
        // Starts on the minutes still left (rounded up), or on 30 when the timer is off.
        minutesPicker.setValue(remaining > 0 ? (int) Math.min(MAX_MINUTES, (remaining + 59999) / 60000) : 30);
        setView(minutesPicker);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), this);
        // Cancel has no listener, so it closes the dialog without changing the timer.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int minutes = minutesPicker.getValue();
        SharedPreferences.Editor editor = preferences.edit();
        if (minutes > 0) {
            // The L keeps the arithmetic in long. Example: 30 minutes expires 1 800 000 ms after
            // now.
            editor.putLong(KEY_TIMER_EXPIRATION, SystemClock.elapsedRealtime() + minutes * 60000L);
        } else {
            // Choosing 0 removes the key, which turns the timer off.
            editor.remove(KEY_TIMER_EXPIRATION);
        }
        // apply writes asynchronously, and the dialog does not wait for it.
        editor.apply();
    }
}
