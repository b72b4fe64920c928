/*
 * Lists saved playlists by reading id and name pairs from the playlist table into Playlist
 * objects, through one lazily created shared instance.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistStore extends MusicDatabase {

    public static final String[] PLAYLIST_COLUMNS = {
            "playlist_id", "playlist_name"
    };
    private static PlaylistStore instance;

    private PlaylistStore(Context context) {
        super(context);
    }
    /**
     * Synchronized so concurrent first calls build a single instance; the application context is
     * stored so the shared store holds no activity.
     */
    public static synchronized PlaylistStore getInstance(final Context context) {
        if (instance == null) {
            instance = new PlaylistStore(context.getApplicationContext());
        }
        return instance;
    }
    public List<Playlist> getPlaylists(int i) {
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return new ArrayList<>();
        }
        List<Playlist> playlists = new ArrayList<>();
        // Grouping by playlist_id gives one entry per id, and ordering by it returns playlists in
        // ascending id order, e.g. ids 1, 2, 5.
        Cursor cursor = database.query("playlist", PLAYLIST_COLUMNS, "", null, "playlist_id", null, "playlist_id");
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("playlist_id");
            int nameIndex = cursor.getColumnIndex("playlist_name");
            do {
                playlists.add(new Playlist(cursor.getLong(idIndex), cursor.getString(nameIndex)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return playlists;
    }
}
