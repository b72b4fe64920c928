/*
 * Connects MainActivity to PlaybackService. On connection it stores the service and the bound flag
 * on the activity, replays a playback request saved while unbound, fills in missing artist names,
 * and handles a song URI the activity was launched with. The launch URI step runs last and, when
 * its song is found, replaces any queue set up before it. On disconnection only the bound flag is
 * cleared, and the stored service reference stays.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;
import com.media.music.mp3player.download.player.music.model.Song;

public final class MainServiceConnection implements ServiceConnection {
    private MainActivity activity;

    public MainServiceConnection(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Casting assumes the service returns a PlaybackBinder; any other binder type throws
        // ClassCastException here.
        PlaybackBinder binder = (PlaybackBinder) iBinder;
        MainActivity.setPlaybackService(this.activity, binder.getService());
        MainActivity.setServiceBound(this.activity, true);
        PendingPlayback pending = MainActivity.getPendingPlayback(this.activity);
        // Apply any playback request made before the service was bound
        if (MainActivity.getPlaybackService(pending.activity) != null) {
            if (pending.queue != null) {
                MainActivity.getPlaybackService(pending.activity).playQueue(pending.queue, pending.position, pending.startPlayback);
                pending.queue = null;
            }
            if (pending.song != null) {
                MainActivity.getPlaybackService(pending.activity).playSong(pending.song);
                pending.song = null;
            }
        }
        // Songs without an artist get the localized unknown-artist string; META_CHANGED is then
        // passed to notifyChange and the activity's song info refreshed so the new names are
        // shown.
        if (MainActivity.getPlaybackService(this.activity).hasQueue) {
            PlaybackService playbackService = MainActivity.getPlaybackService(this.activity);
            for (Song song : playbackService.queue) {
                if (!song.hasArtist) {
                    song.artist = playbackService.getString(R.string.unknown_artist);
                }
            }
            if (!playbackService.currentSong.hasArtist) {
                playbackService.currentSong.artist = playbackService.getString(R.string.unknown_artist);
            }
            playbackService.notifyChange("com.media.music.mp3player.download.player.music.META_CHANGED");
            MainActivity.refreshSongInfo(this.activity);
        }
        Uri data = this.activity.getIntent().getData();
        if (data != null && data.getLastPathSegment() != null) {
            // Uses the text after the first colon, so "audio:42" becomes "42" and "a:b:c" becomes
            // "b"; a segment with no colon is used whole.
            String songId = data.getLastPathSegment().contains(":") ? data.getLastPathSegment().split(":")[1] : data.getLastPathSegment();
            Song songById = SongLibrary.getInstance(this.activity).getSongById(songId);
            if (songById == null) {
                // When the ID lookup finds nothing, the service is searched by the URI's full
                // path.
                songById = MusicUtils.findSongByPath(MainActivity.getPlaybackService(this.activity), data.getPath());
            }
            if (songById != null) {
                PlaybackService playbackService = MainActivity.getPlaybackService(this.activity);
                if (songById != null) {
                    // Songs and queue are reduced to this one song at index 0 and playback starts;
                    // PlaybackActivity is opened afterwards.
                    playbackService.queue.clear();
                    playbackService.songs.clear();
                    playbackService.songs.add(songById);
                    playbackService.queue.add(songById);
                    playbackService.hasQueue = true;
                    playbackService.currentSong = songById;
                    playbackService.currentIndex = 0;
                    playbackService.playCurrentSong();
                    playbackService.notifyChange("com.media.music.mp3player.download.player.music.QUEUE_CHANGED");
                }
                Intent intent = new Intent(this.activity, PlaybackActivity.class);
                this.activity.startActivity(intent);
            }
        }
    }

    /**
     * Called when the service's process is lost; onServiceConnected runs again if it comes back.
     */
    public final void onServiceDisconnected(ComponentName componentName) {
        MainActivity.setServiceBound(this.activity, false);
    }
}
