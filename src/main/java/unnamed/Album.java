package unnamed;

/**
 * One album of the media library, or of the app's own song table (id -1).
 */
public class Album {
    public long id;
    public String name;
    public String artist;
    public int year;
    public int trackCount;

    /**
     * Values are stored as given; nothing is checked.
     */
    public Album(long id, String name, String artist, int year, int trackCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.year = year;
        this.trackCount = trackCount;
    }
}
