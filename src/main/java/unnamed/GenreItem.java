package unnamed;

/**
 * One genre of the media library.
 */
public class GenreItem {
    /**
     * Both fields are public and mutable; nothing checks them.
     */
    public long id;
    public String name;

    public GenreItem(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
