/*
 * Keeps scanned song and folder entries in the "my_song_db" table of MusicDatabase and reads them
 * back as Song or SongFile objects. Each public method opens the database, works on it, and closes
 * it only if it opened; when opening fails, reads return an empty list or null and inserts do
 * nothing. Inserts skip paths that are already stored. Reads drop rows whose file is missing on
 * disk, replace unknown artist and album names with localised labels, and negate the row ids.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;
import com.media.music.mp3player.download.player.music.model.SongFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SongStore extends MusicDatabase {
    /**
     * Projection used by every query. Both converters find columns by name, so the order does not
     * matter, but each name they read must be listed here.
     */
    public static final String[] columns = new String[]{"_id",
            "title",
            "album",
            "artist",
            "artist_id",
            "album_id",
            "track",
            "duration",
            "_data",
            "is_directory",
            "number_media",
            "parent_path"
    };

    /**
     * The private constructor makes create() the only way in, and each call returns a new
     * instance.
     */
    private SongStore(Context context) {
        super(context);
    }

    public static SongStore create(Context context) {
        return new SongStore(context);
    }

    /**
     * Runs one lookup per file by _data, limited to 1 row, and inserts only when nothing matches.
     * The lookup sees earlier inserts from the same loop, so a path listed twice is stored once. A
     * single ContentValues is cleared and reused for each row.
     */
    public final void insertSongFiles(List<SongFile> songs) {
        SQLiteDatabase database = openDatabase();

        if (database != null) {
            ContentValues values = new ContentValues();

            for (SongFile songFile : songs) {

                Cursor cursor = database.query(
                        "my_song_db",
                        columns,
                        "_data=?",
                        new String[]{songFile.path},
                        null,
                        null,
                        null,
                        "1");

                // Only insert files whose path is not stored yet
                if (cursor == null || !cursor.moveToFirst()) {
                    values.clear();
                    values.put("title", songFile.title);
                    values.put("artist", songFile.artist);
                    values.put("album", songFile.album);
                    values.put("album_id", songFile.albumId);
                    values.put("artist_id", songFile.artist);
                    values.put("track", songFile.trackNumber);
                    values.put("duration", songFile.duration);
                    values.put("_data", songFile.path);
                    // The boolean is stored as 1 or 0, and cursorToSongFiles reads it back as "==
                    // 1".
                    values.put("is_directory", songFile.isDirectory ? 1 : 0);
                    values.put("number_media", songFile.numberMedia);
                    values.put("parent_path", songFile.parentPath);
                    database.insert("my_song_db", null, values);
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

            closeDatabase();
        }
    }

    public final List<Song> getAllSongs() {
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return new ArrayList<>();
        }

        // Only non-directory rows are read, and grouping by _data collapses rows that share a path
        // into one.
        Cursor c = database.query("my_song_db", columns,
                "is_directory = 0",
                null,
                "_data", null, null);

        List<Song> songs = cursorToSongs(c);

        closeDatabase();

        return songs;
    }

    /**
     * Reads the column indexes once, then walks every row after moveToFirst. The cursor is closed
     * in every case, including when it is empty.
     */
    public final List<Song> cursorToSongs(Cursor c) {
        List<Song> mSongList = new ArrayList<>();

        if (c != null && c.moveToFirst()) {
            int idCol = c.getColumnIndex("_id");
            int nameCol = c.getColumnIndex("title");
            int artistCol = c.getColumnIndex("artist");
            int albumCol = c.getColumnIndex("album");
            int albumIdCol = c.getColumnIndex("album_id");
            int trackCol = c.getColumnIndex("track");
            int durationIndex = c.getColumnIndex("duration");
            int dataIndex = c.getColumnIndex("_data");

            do {
                long thisId = c.getLong(idCol);
                String thisName = c.getString(nameCol);
                String thisArtist = c.getString(artistCol);
                String thisAlbum = c.getString(albumCol);
                long thisAlbumId = c.getLong(albumIdCol);
                int track = c.getInt(trackCol);
                long duration = c.getLong(durationIndex);
                String path = c.getString(dataIndex);
                boolean isKnownArtist = true;

                // A null artist or the literal "<unknown>" becomes the localised label and clears
                // isKnownArtist; albums get a label but no flag.
                if (thisArtist == null || thisArtist.equals("<unknown>")) {
                    thisArtist = context.getString(R.string.unknown_artist);
                    isKnownArtist = false;
                }
                if (thisAlbum == null || thisAlbum.equals("<unknown>")) {
                    thisAlbum = context.getString(R.string.unknown_album);
                }

                // Rows whose file no longer exists are skipped but stay in the table. Example: 3
                // stored rows with one deleted file give 2 songs.
                if (new File(path).exists()) {
                    // The id is negated, so row 7 becomes -7.
                    mSongList.add(new Song(-thisId, thisName, thisArtist, thisAlbum, thisAlbumId, track, duration, path, isKnownArtist, 1));
                }
            }
            while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return mSongList;
    }

    public final List<Song> getSongsByAlbumArtist(String album, String artist) {
        SQLiteDatabase database = openDatabase();

        if (database == null) {
            return new ArrayList<>();
        }

        // Matches the raw stored values, so passing the localised unknown label finds no rows
        // stored as "<unknown>".
        Cursor c = database.query("my_song_db", columns,
                "album =? AND artist =? AND is_directory = 0",
                new String[]{album, artist},
                "_data", null, null);

        List<Song> songs = cursorToSongs(c);

        closeDatabase();

        return songs;
    }

    /**
     * Returns the first entry for the exact path, or null when the database cannot open, no row
     * matches, or the file is gone, because the converter drops missing files.
     */
    public final SongFile getSongFileByPath(String path) {
        SQLiteDatabase database = openDatabase();
        SongFile file = null;

        if (database != null) {
            Cursor c = database.query("my_song_db", columns,
                    "_data =?",
                    new String[]{path},
                    "_data", null, null);

            List<SongFile> files = cursorToSongFiles(c);

            closeDatabase();

            if (files.size() != 0) {
                file = files.get(0);
            }
        }

        return file;
    }

    /**
     * Same walk as cursorToSongs, but it also reads the directory flag, media count and parent
     * path for each row.
     */
    public final List<SongFile> cursorToSongFiles(Cursor c) {
        List<SongFile> mSongList = new ArrayList<>();

        if (c != null && c.moveToFirst()) {
            int idCol = c.getColumnIndex("_id");
            int nameCol = c.getColumnIndex("title");
            int artistCol = c.getColumnIndex("artist");
            int albumCol = c.getColumnIndex("album");
            int albumIdCol = c.getColumnIndex("album_id");
            int trackCol = c.getColumnIndex("track");
            int durationIndex = c.getColumnIndex("duration");
            int dataIndex = c.getColumnIndex("_data");
            int isDirectoryIndex = c.getColumnIndex("is_directory");
            int numberMediaIndex = c.getColumnIndex("number_media");
            int parentPathIndex = c.getColumnIndex("parent_path");
            do {
                long thisId = c.getLong(idCol);
                String thisName = c.getString(nameCol);
                String thisArtist = c.getString(artistCol);
                String thisAlbum = c.getString(albumCol);
                String path = c.getString(dataIndex);
                String parentPath	= c.getString(parentPathIndex);
                long thisAlbumId = c.getLong(albumIdCol);
                long duration = c.getLong(durationIndex);
                int track = c.getInt(trackCol);
                int numberMedia = c.getInt(numberMediaIndex);
                boolean isDirectory = c.getInt(isDirectoryIndex) == 1;
                boolean isKnownArtist = true;

                if (thisArtist == null || thisArtist.equals("<unknown>")) {
                    thisArtist = context.getString(R.string.unknown_artist);
                    isKnownArtist = false;
                }
                if (thisAlbum == null || thisAlbum.equals("<unknown>")) {
                    thisAlbum = context.getString(R.string.unknown_album);
                }

                // File.exists also holds for folders, so directory rows survive this check
                // whenever the folder is present.
                if (new File(path).exists()) {
                    mSongList.add(new SongFile(-thisId, thisName, thisArtist, thisAlbum, thisAlbumId, track, duration,
                            path, isKnownArtist, parentPath, numberMedia, isDirectory));
                }
            }
            while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return mSongList;
    }
}
