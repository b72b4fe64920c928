/*
 * Serves MediaStore.Audio URIs from SQLite. The matcher maps each URI to a case, and query runs on
 * views that join audio rows with their artist and album names. Insert and update turn artist and
 * album names into ids through audioValues and nameId. Genre membership lives in a map table whose
 * rows are also removed when their audio row or genre is deleted. openFile returns the recorded
 * album art file, and each change that touches a row notifies the URI it was called with.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * STAND-IN for the device's MediaStore provider (authority "media"), which Robolectric lacks.
 * Keeps audio files, albums, artists, genres, genre members and album art in SQLite and answers
 * the app's queries, inserts, updates and deletes on the MediaStore.Audio URIs (volume "external"
 * or "internal", both one library) with the selection, arguments and sort order given, using the
 * MediaStore column names. Artist and album names written to audio rows are turned into
 * artist/album ids, as the real provider does. MediaScanner fills it from a folder.
 * Register with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final int AUDIO = 1, AUDIO_ID = 2, AUDIO_ID_GENRES = 3, ALBUMS = 4, ALBUMS_ID = 5,
            ARTISTS = 6, ARTISTS_ID = 7, ARTISTS_ID_ALBUMS = 8, GENRES = 9, GENRES_ID = 10,
            GENRES_ID_MEMBERS = 11, ALBUMART = 12, ALBUMART_ID = 13;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The volume segment is a wildcard, so internal and external URIs read and write the same
        // tables, unlike the device, which keeps the two volumes apart.
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#/genres", AUDIO_ID_GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#/albums", ARTISTS_ID_ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#", GENRES_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRES_ID_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart", ALBUMART);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUMART_ID);
    }

    /** Columns stored in the audio table itself; artist and album live in their own tables. */
    private static final Set<String> AUDIO_COLUMNS = new HashSet<>(Arrays.asList(
            "_data", "_display_name", "_size", "mime_type", "title", "title_key", "artist_id", "album_id",
            "track", "year", "duration", "is_music", "is_ringtone", "is_alarm", "is_notification",
            "is_podcast", "date_added", "date_modified", "composer", "bookmark"));

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory SQLite database, so the library lasts only as
        // long as this provider instance, unlike the device's stored one.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT NOT NULL UNIQUE, artist_key TEXT)");
                db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT NOT NULL UNIQUE, album_key TEXT)");
                db.execSQL("CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
                        + " _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT, title_key TEXT, artist_id INTEGER,"
                        + " album_id INTEGER, track INTEGER DEFAULT 0, year INTEGER, duration INTEGER DEFAULT 0,"
                        + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                        + " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, date_added INTEGER,"
                        + " date_modified INTEGER, composer TEXT, bookmark INTEGER)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE)");
                db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER NOT NULL,"
                        + " genre_id INTEGER NOT NULL, UNIQUE (audio_id, genre_id))");
                db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
                db.execSQL("CREATE VIEW audio AS SELECT audio_meta.*, artist, artist_key, album, album_key"
                        + " FROM audio_meta LEFT JOIN artists ON audio_meta.artist_id = artists.artist_id"
                        + " LEFT JOIN albums ON audio_meta.album_id = albums.album_id");
                db.execSQL("CREATE VIEW album_info AS SELECT audio.album_id AS _id, audio.album_id AS album_id, album, album_key,"
                        + " MIN(year) AS minyear, MAX(year) AS maxyear, MAX(artist) AS artist, MAX(artist_id) AS artist_id,"
                        + " MAX(artist_key) AS artist_key, COUNT(*) AS numsongs, album_art._data AS album_art"
                        + " FROM audio LEFT JOIN album_art ON audio.album_id = album_art.album_id"
                        + " WHERE is_music = 1 GROUP BY audio.album_id");
                db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio WHERE is_music = 1 GROUP BY artist_id");
                db.execSQL("CREATE VIEW genre_members AS SELECT audio.*, audio._id AS audio_id, genre_id"
                        + " FROM audio_genres_map JOIN audio ON audio_genres_map.audio_id = audio._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        List<String> segments = uri.getPathSegments();
        String idWhere = null;
        String idArg = null;
        switch (match(uri)) {
            case AUDIO:
                builder.setTables("audio");
                break;
            case AUDIO_ID:
                builder.setTables("audio");
                idWhere = "_id = ?";
                idArg = segments.get(3);
                break;
            case AUDIO_ID_GENRES:
                builder.setTables("genres");
                idWhere = "_id IN (SELECT genre_id FROM audio_genres_map WHERE audio_id = ?)";
                idArg = segments.get(3);
                break;
            case ALBUMS:
                builder.setTables("album_info");
                break;
            case ALBUMS_ID:
                builder.setTables("album_info");
                idWhere = "_id = ?";
                idArg = segments.get(3);
                break;
            case ARTISTS:
                builder.setTables("artist_info");
                break;
            case ARTISTS_ID:
                builder.setTables("artist_info");
                idWhere = "_id = ?";
                idArg = segments.get(3);
                break;
            case ARTISTS_ID_ALBUMS:
                builder.setTables("album_info");
                idWhere = "_id IN (SELECT album_id FROM audio_meta WHERE artist_id = ?)";
                idArg = segments.get(3);
                break;
            case GENRES:
                builder.setTables("genres");
                break;
            case GENRES_ID:
                builder.setTables("genres");
                idWhere = "_id = ?";
                idArg = segments.get(3);
                break;
            case GENRES_ID_MEMBERS:
                builder.setTables("genre_members");
                idWhere = "genre_id = ?";
                idArg = segments.get(3);
                break;
            case ALBUMART:
                builder.setTables("album_art");
                break;
            case ALBUMART_ID:
                builder.setTables("album_art");
                idWhere = "album_id = ?";
                idArg = segments.get(3);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (idWhere != null) {
            selection = DatabaseUtils.concatenateWhere(idWhere, selection);
            selectionArgs = DatabaseUtils.appendSelectionArgs(new String[]{idArg}, selectionArgs == null ? new String[0] : selectionArgs);
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        Uri result;
        switch (match(uri)) {
            case AUDIO: {
                ContentValues row = audioValues(db, values, true);
                id = db.insertOrThrow("audio_meta", null, row);
                result = ContentUris.withAppendedId(uri, id);
                break;
            }
            case GENRES:
                id = db.insertOrThrow("genres", null, values);
                result = ContentUris.withAppendedId(uri, id);
                break;
            case GENRES_ID_MEMBERS: {
                ContentValues row = new ContentValues();
                row.put("audio_id", values.getAsLong("audio_id"));
                row.put("genre_id", Long.parseLong(uri.getPathSegments().get(3)));
                id = db.insertWithOnConflict("audio_genres_map", null, row, SQLiteDatabase.CONFLICT_IGNORE);
                result = ContentUris.withAppendedId(uri, id);
                break;
            }
            case ALBUMART:
                id = db.insertWithOnConflict("album_art", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                result = ContentUris.withAppendedId(uri, values.getAsLong("album_id"));
                break;
            default:
                throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (match(uri)) {
            case AUDIO:
            case AUDIO_ID: {
                List<Long> ids = audioIds(uri, selection, selectionArgs);
                ContentValues row = audioValues(db, values, false);
                count = 0;
                for (long id : ids) {
                    count += db.update("audio_meta", row, "_id = ?", new String[]{String.valueOf(id)});
                }
                break;
            }
            case GENRES_ID:
                count = db.update("genres", values, DatabaseUtils.concatenateWhere("_id = ?", selection),
                        DatabaseUtils.appendSelectionArgs(new String[]{uri.getPathSegments().get(3)}, selectionArgs == null ? new String[0] : selectionArgs));
                break;
            default:
                throw new UnsupportedOperationException("Cannot update " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        List<String> segments = uri.getPathSegments();
        switch (match(uri)) {
            case AUDIO:
            case AUDIO_ID: {
                count = 0;
                for (long id : audioIds(uri, selection, selectionArgs)) {
                    String[] args = {String.valueOf(id)};
                    db.delete("audio_genres_map", "audio_id = ?", args);
                    count += db.delete("audio_meta", "_id = ?", args);
                }
                break;
            }
            case GENRES_ID:
                db.delete("audio_genres_map", "genre_id = ?", new String[]{segments.get(3)});
                count = db.delete("genres", "_id = ?", new String[]{segments.get(3)});
                break;
            case GENRES_ID_MEMBERS:
                count = db.delete("audio_genres_map", DatabaseUtils.concatenateWhere("genre_id = ?", selection),
                        DatabaseUtils.appendSelectionArgs(new String[]{segments.get(3)}, selectionArgs == null ? new String[0] : selectionArgs));
                break;
            case ALBUMART_ID:
                count = db.delete("album_art", DatabaseUtils.concatenateWhere("album_id = ?", selection),
                        DatabaseUtils.appendSelectionArgs(new String[]{segments.get(3)}, selectionArgs == null ? new String[0] : selectionArgs));
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete from " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case AUDIO:
            case GENRES_ID_MEMBERS:
                return "vnd.android.cursor.dir/audio";
            case AUDIO_ID:
                return "vnd.android.cursor.item/audio";
            case ALBUMS:
            case ARTISTS_ID_ALBUMS:
                return "vnd.android.cursor.dir/albums";
            case ALBUMS_ID:
                return "vnd.android.cursor.item/album";
            case ARTISTS:
                return "vnd.android.cursor.dir/artists";
            case ARTISTS_ID:
                return "vnd.android.cursor.item/artist";
            case GENRES:
            case AUDIO_ID_GENRES:
                return "vnd.android.cursor.dir/genre";
            case GENRES_ID:
                return "vnd.android.cursor.item/genre";
            default:
                return null;
        }
    }

    /** Album art: the image file recorded for the album. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only album art URIs can be opened here; the device's provider also opens audio files
        // through their media URIs.
        if (match(uri) != ALBUMART_ID) {
            throw new FileNotFoundException(uri.toString());
        }
        Cursor cursor = helper.getReadableDatabase().query("album_art", new String[]{"_data"}, "album_id = ?",
                new String[]{uri.getPathSegments().get(3)}, null, null, null);
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).isFile()) {
                return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } finally {
            cursor.close();
        }
        throw new FileNotFoundException(uri.toString());
    }

    private static int match(Uri uri) {
        return MATCHER.match(uri);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** Ids of the audio rows a URI (with an id or not) and a selection on the audio view pick. */
    private List<Long> audioIds(Uri uri, String selection, String[] selectionArgs) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = query(uri, new String[]{"_id"}, selection, selectionArgs, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * The audio table's values for the given MediaStore values: artist and album names become
     * ids (a new artist or album row when the name is new; a new row without them gets
     * "<unknown>"), the title gets its key, other columns the table lacks are dropped.
     */
    private ContentValues audioValues(SQLiteDatabase db, ContentValues values, boolean insert) {
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            if (AUDIO_COLUMNS.contains(key)) {
                Object value = values.get(key);
                if (value instanceof Boolean) {
                    row.put(key, ((Boolean) value) ? 1 : 0);
                } else {
                    row.put(key, values.getAsString(key));
                }
            }
        }
        if (values.containsKey("artist")) {
            row.put("artist_id", nameId(db, "artists", "artist", values.getAsString("artist")));
        } else if (insert && !row.containsKey("artist_id")) {
            row.put("artist_id", nameId(db, "artists", "artist", null));
        }
        if (values.containsKey("album")) {
            row.put("album_id", nameId(db, "albums", "album", values.getAsString("album")));
        } else if (insert && !row.containsKey("album_id")) {
            row.put("album_id", nameId(db, "albums", "album", null));
        }
        if (values.containsKey("title")) {
            row.put("title_key", key(values.getAsString("title")));
        }
        return row;
    }

    /** Id of the artist or album with this name (null or empty = "<unknown>"), made if new. */
    private static long nameId(SQLiteDatabase db, String table, String column, String name) {
        if (name == null || name.trim().isEmpty()) {
            name = "<unknown>";
        }
        Cursor cursor = db.query(table, new String[]{column + "_id"}, column + " = ?", new String[]{name}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues row = new ContentValues();
        row.put(column, name);
        row.put(column + "_key", key(name));
        return db.insertOrThrow(table, null, row);
    }

    /** Sort key: the name trimmed and lower-cased. */
    private static String key(String name) {
        // The device builds these keys with collation and drops leading articles such as "the", so
        // sorting by a _key column can order names differently here.
        return name == null ? null : name.trim().toLowerCase(Locale.ROOT);
    }
}
