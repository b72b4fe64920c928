package unnamed;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

/**
 * A playback request made on the main screen before the service was bound: a queue with its
 * start position and whether to start playing, and/or a single song. MainServiceConnection
 * replays it once connected.
 */
public final class PendingPlayback
{
    /**
     * These fields stay null, 0 or false until the caller fills them. Only activity is fixed at
     * construction.
     */
    public List<Song> queue;
    public int position;
    public boolean startPlayback;
    public Song song;
    public final MainActivity activity;

    private PendingPlayback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor over the private one.
     */
    public PendingPlayback(MainActivity activity, byte unused) {
        this(activity);
    }

}
