package unnamed;

/**
 * One playlist of the app's table playlist.
 */
public class Playlist {
    /**
     * The row id, which is passed to the tasks that save this playlist's songs.
     */
    public long id;
    public String name;

    public Playlist(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
