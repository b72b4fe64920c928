package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database holding the playlists, streams, favorites, queue, artist images
 * and the app's own song list.
 */
public class MusicDatabase extends SQLiteOpenHelper {
    public Context context;

    public MusicDatabase(Context context) {
        super(context, "com.media.music.mp3player.download.player.music.database.music.db", null, 4);
        this.context = context;
    }

    /**
     * Version 4 schema for a fresh install. It must stay in step with the tables onUpgrade
     * creates, so both paths end with the same columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create a table for playlist
        String CREATE_PLAYLIST_NAME_TABLE = "CREATE TABLE IF NOT EXISTS playlist (playlist_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT )";
        // Create a table for playlist info
        String CREATE_PLAYLIST_INFO_TABLE = "CREATE TABLE IF NOT EXISTS playlist_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, track TEXT, _data TEXT, duration INTEGER )";
        // table_stream has no IF NOT EXISTS; onCreate runs only on an empty database. Column order
        // matters: StreamStore reads type, url_stream and key_favourites by positions 1 to 3.
        String CREATE_STREAM_TABLE = "CREATE TABLE table_stream(id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,type TEXT,url_stream TEXT, key_favourites INTERGER NOT NULL)";
        String CREATE_FAVORITES_TABLE = "CREATE TABLE favorites (_id INTEGER PRIMARY KEY,song_id INTEGER UNIQUE,title TEXT,artist TEXT,album TEXT," +
                                        "path TEXT,number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER )";
        String CREATE_QUEUE_TABLE = "CREATE TABLE IF NOT EXISTS queue (_id INTEGER PRIMARY KEY,song_id INTEGER UNIQUE,title TEXT,artist TEXT,album TEXT," +
                                    "number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER )";
        String CREATE_ARTIST_IMAGES_TABLE = "CREATE TABLE IF NOT EXISTS artist_images (_id INTEGER PRIMARY KEY,mbid CHAR(36),artist_name TEXT UNIQUE,artist_image BLOB )";
        String CREATE_MY_SONG_TABLE = "CREATE TABLE IF NOT EXISTS my_song_db (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, artist TEXT, album TEXT, album_id INTEGER, artist_id INTEGER, track TEXT, is_directory INTEGER, number_media INTEGER, parent_path TEXT, duration INTEGER )";
        db.execSQL(CREATE_PLAYLIST_NAME_TABLE);
        db.execSQL(CREATE_PLAYLIST_INFO_TABLE);
        db.execSQL(CREATE_STREAM_TABLE);
        db.execSQL(CREATE_FAVORITES_TABLE);
        db.execSQL(CREATE_QUEUE_TABLE);
        db.execSQL(CREATE_ARTIST_IMAGES_TABLE);
        db.execSQL(CREATE_MY_SONG_TABLE);
    }

    /**
     * Tables are rebuilt only from version 2 or earlier. Every version then runs the trailing
     * CREATE TABLE IF NOT EXISTS statements, which makes those statements harmless when repeated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // playlist_info is copied through a temp table, dropped and recreated, then restored
        // without _id, so rows receive new autoincrement ids.
        if (oldVersion <= 2) {
            String DROP_QUEUE_TABLE = "DROP TABLE IF EXISTS queue";
            db.execSQL(DROP_QUEUE_TABLE);
            // Temp Table
            String CREATE_BK_PLAYLIST_INFO_TEMP_TABLE = "CREATE TEMP TABLE playlist_info_bk (playlist_id INTEGER, song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, "
                    + "track TEXT, _data TEXT, duration INTEGER )";
            db.execSQL(CREATE_BK_PLAYLIST_INFO_TEMP_TABLE);
            // Copy all of the data into the temporary table
            db.execSQL("INSERT INTO playlist_info_bk SELECT playlist_id, song_id, title, artist, album, album_id, track, _data, duration FROM playlist_info");
            // Drop the old playlist info table
            String DROP_PLAYLIST_TABLE = "DROP TABLE IF EXISTS playlist_info";
            db.execSQL(DROP_PLAYLIST_TABLE);
            // Create new table
            String CREATE_PLAYLIST_INFO_TABLE = "CREATE TABLE IF NOT EXISTS playlist_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, track TEXT, _data TEXT, duration INTEGER )";
            db.execSQL(CREATE_PLAYLIST_INFO_TABLE);
            // Restore the data to the new table
            db.execSQL("INSERT INTO playlist_info"
                    + "(playlist_id, song_id, title, artist, album, album_id, track, _data, duration) SELECT "
                    + "playlist_id, song_id, title, artist, album, album_id, track, _data, duration FROM playlist_info_bk");
            // Drop the temporary table
            String DROP_BK_PLAYLIST_INFO_TABLE = "DROP TABLE IF EXISTS playlist_info_bk";
            db.execSQL(DROP_BK_PLAYLIST_INFO_TABLE);
            //favorite table
            // Temp Table
            String CREATE_FAVORITES_TEMP_TABLE = "CREATE TEMP TABLE favorites_bk (song_id INTEGER ," +
                    "title TEXT,artist TEXT,album TEXT,path TEXT,number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER )";
            db.execSQL(CREATE_FAVORITES_TEMP_TABLE);
            // Copy all of the data into the temporary table; older tables keep the path in _data
            try {
                db.execSQL("INSERT INTO favorites_bk(song_id,title,artist,album,path,"
                        + "number,album_id,genre,duration)"
                        + " SELECT song_id,title,artist,album,path,"
                        + "number,album_id,genre,duration FROM favorites");
            }catch(SQLiteException e) {
                // Older favorites tables store the path in _data instead of path. That case is
                // retried using _data. Any other SQLite error is swallowed here, and favorites are
                // then recreated empty.
                if(e.getMessage().contains("no such column") || e.toString().contains("no such column")) {
                    db.execSQL("INSERT INTO favorites_bk(song_id,title,artist,album,path,"
                            + "number,album_id,genre,duration)"
                            + " SELECT song_id,title,artist,album,_data,"
                            + "number,album_id,genre,duration FROM favorites");
                }
            }
            // Recreate the favorites table
            String DROP_FAVORITES_TABLE = "DROP TABLE IF EXISTS favorites";
            db.execSQL(DROP_FAVORITES_TABLE);
            String CREATE_FAVORITES_TABLE = "CREATE TABLE favorites (_id INTEGER PRIMARY KEY,song_id INTEGER UNIQUE,title TEXT,artist TEXT,album TEXT," +
                    "path TEXT,number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER )";
            db.execSQL(CREATE_FAVORITES_TABLE);
            // The restore omits _id, so new rowids are assigned. The UNIQUE song_id constraint
            // makes a duplicate song_id in the backup fail the upgrade.
            db.execSQL("INSERT INTO favorites(song_id,title,artist,album,path,"
                    + "number,album_id,genre,duration)"
                    + " SELECT song_id,title,artist,album,path,"
                    + "number,album_id,genre,duration FROM favorites_bk");
            String DROP_BK_FAVORITES_TABLE = "DROP TABLE IF EXISTS favorites_bk";
            db.execSQL(DROP_BK_FAVORITES_TABLE);

        }

        String CREATE_QUEUE_TABLE = "CREATE TABLE IF NOT EXISTS queue (_id INTEGER PRIMARY KEY,song_id INTEGER UNIQUE,title TEXT," +
                "artist TEXT,album TEXT,number INTEGER," +
                "album_id INTEGER,genre TEXT,duration INTEGER )";
        db.execSQL(CREATE_QUEUE_TABLE);

        // Artist images table. Contains a list of all artist images, searchable by artist name.
        String CREATE_ARTIST_IMAGES_TABLE = "CREATE TABLE IF NOT EXISTS artist_images (_id INTEGER PRIMARY KEY," +
                "mbid CHAR(36),artist_name TEXT UNIQUE,artist_image BLOB )";
        db.execSQL(CREATE_ARTIST_IMAGES_TABLE);

        String CREATE_MY_SONG_TABLE = "CREATE TABLE IF NOT EXISTS my_song_db (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, artist TEXT, album TEXT, album_id INTEGER, artist_id INTEGER," +
                " track TEXT, is_directory INTEGER, number_media INTEGER, parent_path TEXT, duration INTEGER )";
        db.execSQL(CREATE_MY_SONG_TABLE);
    }

    /**
     * Overridden so a lower schema version keeps the existing tables instead of SQLiteOpenHelper's
     * default behaviour.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do Nothing.
    }

    /**
     * Number of open requests on the database
     */
    private final AtomicInteger openCounter = new AtomicInteger();

    /**
     * The writable database shared by all open requests
     */
    private SQLiteDatabase database;

    /**
     * Method to open the database
     * @return database, or null if it could not be opened
     */
    public final synchronized SQLiteDatabase openDatabase() {
        // Only the first of several overlapping opens actually opens the database; later callers
        // share it. A failed open is taken back from the counter, as callers who receive null
        // never call closeDatabase, so the next call tries again.
        if (openCounter.incrementAndGet() == 1) {
            try {
                database = getWritableDatabase();
            } catch (final SQLiteException e) {
                openCounter.decrementAndGet();
                return null;
            }
        }
        return database;
    }

    /**
     * Method to close the database
     */
    public final synchronized void closeDatabase() {
        // The database closes only when the last holder releases it. Every openDatabase that
        // returned non-null must be paired with exactly one call here.
        if (openCounter.decrementAndGet() == 0) {
            database.close();
        }
    }
}
