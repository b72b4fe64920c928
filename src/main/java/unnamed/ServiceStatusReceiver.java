/*
 * Receives playback broadcasts for MainActivity and updates its UI. PLAYSTATE_CHANGED refreshes
 * the play state and starts or stops the once-per-second progress updates. META_CHANGED goes
 * straight to updateTrackInfo; EDIT_TAGS first swaps the re-read song into the service queue and
 * then does the same. Other actions, and anything received while the activity holds no service,
 * are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.model.Song;

public final class ServiceStatusReceiver extends BroadcastReceiver {
    private MainActivity activity;

    public ServiceStatusReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        // Every branch below reads the service, so broadcasts that arrive before binding are
        // dropped.
        if (MainActivity.getPlaybackService(this.activity) != null) {
            String action = intent.getAction();
            Log.d("action", "Log -> mServiceListener ->" + action);
            if (action.equals("com.media.music.mp3player.download.player.music.PLAYSTATE_CHANGED")) {
                MainActivity.updatePlayState(this.activity);
                if (MainActivity.getPlaybackService(this.activity).playing) {
                    MainActivity.startProgressUpdates(this.activity);
                    return;
                }
                // ProgressUpdateRunnable reposts itself, so removing it from the handler is what
                // stops the progress loop when playback pauses.
                MainActivity.getProgressHandler(this.activity).removeCallbacks(MainActivity.getProgressRunnable(this.activity));
                return;
            } else if (!action.equals("com.media.music.mp3player.download.player.music.META_CHANGED")) {
                if (!action.equals("com.music.mp3player.musicplayer.EDIT_TAGS")) {
                    return;
                }
                // A missing extra gives -1, which is looked up as "-1"; when no song matches, the
                // method returns without refreshing the track info.
                long songId = intent.getLongExtra("song_id", -1L);
                Song song = SongLibrary.getInstance(this.activity).getSongById(Long.toString(songId));
                if (song == null) {
                    return;
                }
                int index = MainActivity.getPlaybackService(this.activity).indexOf(song);
                PlaybackService playbackService = MainActivity.getPlaybackService(this.activity);
                // Only an in-range index is replaced. currentSong is re-read from currentIndex so
                // that, if the edited song is the current one, the new object with the edited tags
                // is used.
                if (index >= 0) {
                    if (index < playbackService.queue.size()) {
                        playbackService.queue.set(index, song);
                        playbackService.currentSong = playbackService.queue.get(playbackService.currentIndex);
                    }
                }
            }
            this.activity.updateTrackInfo();
        }
    }
}
