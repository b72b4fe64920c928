/*
 * Builds on MusicDatabase's context and its openDatabase/closeDatabase pair. Each query opens the
 * database, reads through a cursor, and then closes both. When no database could be opened, a
 * query yields an empty list or false. getSongs turns each row into a Song, reading each column by
 * its position in FAVORITES_COLUMNS.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite songs, kept as copies in table favorites; rows are read back in insertion order,
 * which is the order the favourites list shows and saves.
 */
public final class FavoritesStore extends MusicDatabase {

    /**
     * Column order matters because getSongs reads values by index: 1 is song_id, 5 is path, 7 is
     * album_id and 9 is duration.
     */
    public static final String[] FAVORITES_COLUMNS = {
            "_id", "song_id", "title", "artist", "album", "path",
            "number", "album_id", "genre", "duration"
    };

    public FavoritesStore(Context context) {
        super(context);
    }

    public static FavoritesStore getInstance(Context context) {
        return new FavoritesStore(context);
    }

    /**
     * The favourite songs; a song id of -1 (or any negative one) returns them all.
     */
    public List<Song> getSongs(long songId) {
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return new ArrayList<>();
        }
        List<Song> songs = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        // A non-negative id filters on song_id as a bound argument. A negative id leaves selection
        // null, which matches every row.
        if (songId >= 0) {
            selection = "song_id= ?";
            selectionArgs = new String[]{String.valueOf(songId)};
        }
        Cursor cursor = database.query("favorites", FAVORITES_COLUMNS, selection, selectionArgs, null, null, "_id");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String artist = cursor.getString(3);
                String album = cursor.getString(4);
                boolean hasArtist = true;
                // A null or <unknown> artist is replaced by the localised unknown-artist text, and
                // hasArtist is set to false so the Song knows the artist was missing. Albums get
                // the same substitution, without a flag.
                if (artist == null || artist.equals("<unknown>")) {
                    artist = context.getString(R.string.unknown_artist);
                    hasArtist = false;
                }
                if (album == null || album.equals("<unknown>")) {
                    album = context.getString(R.string.unknown_album);
                }
                Song song = new Song(cursor.getLong(1), cursor.getString(2), artist, album, cursor.getLong(7),
                        cursor.getInt(6), cursor.getLong(9), cursor.getString(5), hasArtist, 1);
                song.genre = cursor.getString(8);
                songs.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return songs;
    }

    /**
     * Whether the file at this path is a favourite.
     */
    public boolean exists(String path) {
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return false;
        }
        // Limit 1 stops after the first match, since only presence is needed.
        Cursor cursor = database.query("favorites", FAVORITES_COLUMNS, "path= ?", new String[]{path}, null, null, null, "1");
        boolean exists = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return exists;
    }
}
