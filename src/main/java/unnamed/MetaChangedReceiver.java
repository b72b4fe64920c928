/*
 * Turns the playback service's broadcasts into playback screen refreshes. Play-state changes
 * update the play/pause control and start or stop progress updates, and metadata changes also
 * refresh the song info. The four queue actions are handed, with the action string, to the queue
 * refresh. Nothing is done until the activity holds a playback service.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class MetaChangedReceiver extends BroadcastReceiver {
    private PlaybackActivity activity;

    public MetaChangedReceiver(PlaybackActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the service is bound are dropped, since the play-state
        // branch reads the service's playing flag.
        if (PlaybackActivity.getPlaybackService(activity) == null) {
            return;
        }
        String action = intent.getAction();
        Log.d("action", action);
        if (action.equals("com.media.music.mp3player.download.player.music.PLAYSTATE_CHANGED")) {
            PlaybackActivity.refreshPlayPause(activity);
            // While the service is playing, progress updates are posted; when it is paused, the
            // pending update runnable is removed from the activity's handler so it does not run
            // again from that posting.
            if (PlaybackActivity.getPlaybackService(activity).playing) {
                PlaybackActivity.postUpdateProgress(activity);
            } else {
                PlaybackActivity.getHandler(activity).removeCallbacks(PlaybackActivity.
                        getUpdateRunnable(activity));
            }
        } else if (action.equals("com.media.music.mp3player.download.player.music.META_CHANGED")) {
            PlaybackActivity.refreshPlayPause(activity);
            PlaybackActivity.refreshSongInfo(activity);

        } else if (action.equals("com.media.music.mp3player.download.player.music.QUEUE_CHANGED") ||
                action.equals("com.media.music.mp3player.download.player.music.ITEM_ADDED") ||
                action.equals("com.media.music.mp3player.download.player.music.POSITION_CHANGED") ||
                action.equals("com.media.music.mp3player.download.player.music.ORDER_CHANGED")) {
            PlaybackActivity.refreshQueue(activity, action);
        }
    }
}
