/*
 * Holds the playback activity in a field; the second constructor ignores its byte argument and
 * delegates to the first.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class PlaybackTracker {
    final PlaybackActivity activity;

    public PlaybackTracker(PlaybackActivity activity) {
        this.activity = activity;
    }

    public PlaybackTracker(PlaybackActivity activity, byte ignored) {
        this(activity);
    }
}
