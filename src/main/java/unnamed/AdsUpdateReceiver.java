/*
 * Broadcast receiver for the playback screen; its constructor ignores the activity, and onReceive
 * is empty, so any broadcast delivered here does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class AdsUpdateReceiver extends BroadcastReceiver {
    public AdsUpdateReceiver(PlaybackActivity activity) {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
