package unnamed;

/**
 * One stream of table_stream: its name (column type), its URL and its favourite flag.
 */
public class StreamEntry {
    public String type;
    public String url;
    public int favourite;

    public StreamEntry() {
    }

    /**
     * The URL comes first, then the name, which is the reverse of the field order.
     */
    public StreamEntry(String url, String type) {
        this.url = url;
        this.type = type;
    }
}
