package unnamed;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

/**
 * Mutable holder of a song list, position and current song tied to one activity.
 */
public final class PlayerState
{
    public List<Song> songs;
    public int position;
    public boolean forcePaused;
    public Song currentSong;
    public final MainActivity activity;

    private PlayerState(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor over the private one.
     */
    public PlayerState(MainActivity activity, byte unused) {
        this(activity);
    }

}
