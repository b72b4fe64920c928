/*
 * Checks the app's SQLite layer under Robolectric. MusicDatabase is expected to create every
 * table, hand out one shared connection that is counted across open and close calls, recover from
 * a failed open, and upgrade a version-two schema without losing rows. StreamStore and
 * PlaylistStore are then checked on top of that layer. Each test gets a fresh application from
 * setUp, and the PlaylistStore singleton is cleared so no store built for an earlier test's
 * application carries over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicDatabaseTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // PlaylistStore is an app-wide singleton; each test has a new application.
        Field instance = PlaylistStore.class.getDeclaredField("instance");
        // The field is private, so access is opened before it is nulled. Setting a static field
        // ignores the target object, hence the first null.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Reads table names from sqlite_master, so table checks don't depend on any store's own
     * queries. Only the cursor is closed here; the caller keeps and closes the connection.
     */
    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    @Test
    public void freshDatabaseHasEveryTable() {
        MusicDatabase database = new MusicDatabase(context);
        SQLiteDatabase db = database.openDatabase();
        List<String> names = tables(db);
        // Each expected name is checked on its own so a failure message names the missing table.
        // Extra tables, such as ones SQLite or Android add, don't fail the check.
        for (String table : new String[]{"playlist", "playlist_info", "table_stream", "favorites", "queue", "artist_images", "my_song_db"}) {
            assertTrue(table, names.contains(table));
        }
        database.closeDatabase();
    }

    /**
     * Opens are expected to be counted. Two opens give one connection, the first close leaves it
     * open, and only the matching second close shuts it.
     */
    @Test
    public void openDatabaseIsSharedUntilTheLastClose() {
        MusicDatabase database = new MusicDatabase(context);
        SQLiteDatabase first = database.openDatabase();
        SQLiteDatabase second = database.openDatabase();
        // This is an identity check, not equality: both calls must return the very same
        // SQLiteDatabase object.
        assertTrue(first == second);
        database.closeDatabase();
        assertTrue(first.isOpen());
        database.closeDatabase();
        assertFalse(first.isOpen());
    }

    @Test
    public void openDatabaseOpensAgainAfterAFailedOpen() {
        MusicDatabase database = new MusicDatabase(context);
        // A folder where the database file belongs makes the open fail.
        File path = context.getDatabasePath(database.getDatabaseName());
        // mkdirs makes a folder at the database file's own path, so SQLite cannot open a file
        // there. openDatabase is expected to return null rather than throw.
        path.mkdirs();
        assertNull(database.openDatabase());
        path.delete();
        // With the folder gone, the next open must succeed. A single close then shuts it, which
        // shows the failed open left no extra count behind.
        SQLiteDatabase db = database.openDatabase();
        assertTrue(db != null && db.isOpen());
        database.closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void upgradeFromVersionTwoKeepsPlaylistsAndOldFavourites() {
        // A hand-built in-memory database stands in for a version-two install. Its playlist_info
        // already has song_id and _data, and its favorites keeps the file in _data.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE playlist_info (_id INTEGER PRIMARY KEY, playlist_id INTEGER, song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, track TEXT, _data TEXT, duration INTEGER)");
        db.execSQL("INSERT INTO playlist_info VALUES (7, 1, 42, 'Song', 'Artist', 'Album', 3, '1', '/music/song.mp3', 1000)");
        // Favourites written by an older version keep the file in _data.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, song_id INTEGER UNIQUE, title TEXT, artist TEXT, album TEXT, _data TEXT, number INTEGER, album_id INTEGER, genre TEXT, duration INTEGER)");
        db.execSQL("INSERT INTO favorites VALUES (1, 42, 'Song', 'Artist', 'Album', '/music/song.mp3', 1, 3, 'Pop', 1000)");

        // onUpgrade is called directly from 2 to 4 on this connection, so only the migration steps
        // run, with no create step first.
        new MusicDatabase(context).onUpgrade(db, 2, 4);

        Cursor info = db.rawQuery("SELECT song_id, _data FROM playlist_info", null);
        assertTrue(info.moveToFirst());
        assertEquals(42, info.getLong(0));
        assertEquals("/music/song.mp3", info.getString(1));
        info.close();
        // After the upgrade, favorites is read through a path column, so the old _data value
        // '/music/song.mp3' must have been carried into it.
        Cursor favourites = db.rawQuery("SELECT song_id, path FROM favorites", null);
        assertTrue(favourites.moveToFirst());
        assertEquals("/music/song.mp3", favourites.getString(1));
        favourites.close();
        // The upgrade must also create my_song_db, a table that a version-two install never had.
        assertTrue(tables(db).contains("my_song_db"));
        db.close();
    }

    @Test
    public void streamStoreAddsTheBuiltInStreamOnce() {
        // The first store is built only for its side effects on the database. A second store over
        // the same application must still find exactly one built-in entry, not two.
        new StreamStore(context);
        StreamStore store = new StreamStore(context);
        List<StreamEntry> streams = store.getStreams();
        assertEquals(1, streams.size());
        assertEquals("M2 HIT", streams.get(0).type);
    }

    @Test
    public void streamStoreKeepsStreamsAndTheirFavouriteFlag() {
        StreamStore store = new StreamStore(context);
        // The added stream is expected after the built-in one, at index 1, with its favourite flag
        // stored as the int 0.
        store.addStream(new StreamEntry("http://127.0.0.1/radio.mp3", "Radio"));
        List<StreamEntry> streams = store.getStreams();
        assertEquals(2, streams.size());
        assertEquals("http://127.0.0.1/radio.mp3", streams.get(1).url);
        assertEquals("Radio", streams.get(1).type);
        assertEquals(0, streams.get(1).favourite);
        assertFalse(store.isFavourite("http://127.0.0.1/radio.mp3"));

        // setFavourite is expected to return the number of changed rows, 1 for this one URL. The
        // flag then reads back as 1 through both isFavourite and getStreams.
        assertEquals(1, store.setFavourite("http://127.0.0.1/radio.mp3", true));
        assertTrue(store.isFavourite("http://127.0.0.1/radio.mp3"));
        assertEquals(1, store.getStreams().get(1).favourite);
        store.setFavourite("http://127.0.0.1/radio.mp3", false);
        assertFalse(store.isFavourite("http://127.0.0.1/radio.mp3"));
    }

    @Test
    public void playlistStoreListsPlaylistsInIdOrder() {
        PlaylistStore store = PlaylistStore.getInstance(context);
        // An empty playlist table yields an empty list, not null.
        assertTrue(store.getPlaylists(0).isEmpty());
        SQLiteDatabase db = store.openDatabase();
        ContentValues values = new ContentValues();
        values.put("playlist_name", "Road");
        db.insert("playlist", null, values);
        values.put("playlist_name", "Home");
        db.insert("playlist", null, values);
        // Rows go in straight through the store's own connection, and the connection is closed
        // again so opens and closes stay balanced before the next read.
        store.closeDatabase();

        List<Playlist> playlists = store.getPlaylists(0);
        assertEquals(2, playlists.size());
        assertEquals("Road", playlists.get(0).name);
        assertEquals("Home", playlists.get(1).name);
        // Road is inserted before Home, so it gets the lower id. This makes id order and insertion
        // order agree here.
        assertTrue(playlists.get(0).id < playlists.get(1).id);
    }
}
