package unnamed;

/**
 * One artist of the media library, or of the app's own song table (id -1).
 */
public class ArtistItem {
    public long id;
    public String name;
    public int albumCount;
    public int songCount;

    /**
     * Stores the values as given; the counts are not checked against the library.
     */
    public ArtistItem(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }
}
