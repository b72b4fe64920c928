/*
 * Connects the playback screen to the playback service. On connect it stores the service taken
 * from the binder, and if there is none or it is not active it opens the main screen and finishes.
 * It then marks the activity bound and refreshes the whole screen. On disconnect only the bound
 * flag is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class PlaybackServiceConnection implements ServiceConnection {
    private PlaybackActivity activity;

    public PlaybackServiceConnection(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to PlaybackBinder; a binder of any other type throws
        // ClassCastException here.
        PlaybackActivity.setPlaybackService(activity, ((PlaybackBinder) service).getService());
        /* If there is no available service to provide a playback source, kick us out */
        if (PlaybackActivity.getPlaybackService(activity) == null || !PlaybackActivity.
                getPlaybackService(activity).active) {
            // finish does not end this method, so the bound flag and refreshAll below still run
            // after this branch.
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }

        PlaybackActivity.setServiceBound(activity, true);

        if (PlaybackActivity.getPlaybackService(PlaybackActivity.getPlaybackTracker(activity).activity) == null) {
            /* Checked, but nothing is done with the result */
        }

        PlaybackActivity.refreshAll(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        PlaybackActivity.setServiceBound(activity, false);
    }
}
