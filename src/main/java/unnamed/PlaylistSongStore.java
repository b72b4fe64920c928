package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.database.DatabaseUtilsCompat;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of playlist_info hold one copied song per playlist, so reading a playlist needs no media
 * store lookup.
 */
public final class PlaylistSongStore extends MusicDatabase {

    public static final String[] SONG_INFO_COLUMNS = {
            "_id", "playlist_id", "song_id",
            "title", "artist", "album", "album_id",
            "track", "duration", "_data"
    };

    private PlaylistSongStore(Context context) {
        super(context);
    }

    /**
     * Unlike PlaylistStore this builds a new instance on each call, holding whatever context is
     * passed in.
     */
    public static PlaylistSongStore getInstance(Context context) {
        return new PlaylistSongStore(context);
    }

    /**
     * Add songs to playlist
     */
    public void addSongs(long playlistid, List<Song> songs) {
        SQLiteDatabase database = openDatabase();
        if (database != null) {
            ContentValues values = new ContentValues();
            for (Song song : songs) {
                //check the database if the track already exists
                String outcome = DatabaseUtilsCompat.concatenateWhere("playlist_id=?", "song_id=?");
                String[] strings = new String[]{String.valueOf(playlistid),
                        String.valueOf(song.id)};
                // The limit of 1 is enough because only the existence of a match is needed.
                Cursor cursor = database.query("playlist_info", SONG_INFO_COLUMNS, outcome, strings, null, null, null, "1");
                boolean exists = cursor != null && cursor.moveToFirst();
                if (cursor != null) {
                    cursor.close();
                }
                //the track exists
                if (exists) {
                    continue;
                }
                // One ContentValues is reused for every song, so it is cleared before each row to
                // drop the previous song's values.
                values.clear();
                //save the playlist id
                values.put("playlist_id", playlistid);
                //save the track unique id
                values.put("song_id", song.id);
                //save the track title
                values.put("title", song.title);
                //save the track artist
                values.put("artist", song.artist);
                //save the track album name
                values.put("album", song.album);
                //save the track's album id
                values.put("album_id", song.albumId);
                //save the track number
                values.put("track", song.trackNumber);
                //save the track duration
                values.put("duration", song.duration);
                //save the path to the file
                values.put("_data", song.path);
                database.insert("playlist_info", null, values);
            }
            // When openDatabase returns null nothing is inserted and the method ends silently.
            closeDatabase();
        }
    }

    /**
     * Get a playlist's song list, or all stored songs grouped by song id when the playlist id is negative
     */
    public List<Song> getSongs(long playlistId) {
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return new ArrayList<>();
        }
        List<Song> songs = new ArrayList<>();
        String selection = "";
        String groupBy = "song_id";
        String[] selectionArgs = null;
        // A negative id returns every stored song once, grouped by song_id; zero or more filters
        // to that playlist with no grouping.
        if (playlistId >= 0) {
            selection = "playlist_id= ?";
            groupBy = "";
            selectionArgs = new String[]{String.valueOf(playlistId)};
        }
        Cursor cursor = database.query("playlist_info", SONG_INFO_COLUMNS, selection, selectionArgs, groupBy, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // audio_id is not among SONG_INFO_COLUMNS, so this index is normally -1 and song_id is
            // used instead.
            int columnIndex = cursor.getColumnIndex("audio_id");
            if (columnIndex == -1) {
                columnIndex = cursor.getColumnIndex("song_id");
            }
            int columnIndex2 = cursor.getColumnIndex("title");
            int columnIndex3 = cursor.getColumnIndex("artist");
            int columnIndex4 = cursor.getColumnIndex("album");
            int columnIndex5 = cursor.getColumnIndex("album_id");
            int columnIndex6 = cursor.getColumnIndex("track");
            int columnIndex7 = cursor.getColumnIndex("duration");
            int columnIndex8 = cursor.getColumnIndex("_data");
            do {
                long j = cursor.getLong(columnIndex);
                String string = cursor.getString(columnIndex2);
                String string2 = cursor.getString(columnIndex3);
                String string3 = cursor.getString(columnIndex4);
                long j2 = cursor.getLong(columnIndex5);
                int i = cursor.getInt(columnIndex6);
                long j3 = cursor.getLong(columnIndex7);
                String string4 = cursor.getString(columnIndex8);
                boolean z2 = true;
                // Playlist rows store no is-music flag, so every song read here is marked as
                // music.
                int i2 = 1;
                // The media store writes "<unknown>" for a missing tag; it and null are shown as
                // the localized placeholder, and the artist flag is cleared.
                if (string2 == null || string2.equals("<unknown>")) {
                    string2 = context.getString(R.string.unknown_artist);
                    z2 = false;
                }
                if (string3 == null || string3.equals("<unknown>")) {
                    string3 = context.getString(R.string.unknown_album);
                }
                songs.add(new Song(j, string, string2, string3, j2, i, j3, string4, z2, i2));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return songs;
    }

    /**
     * remove from playlist
     */
    public int removeSong(long songId) {
        // A closed database is reported as -1, apart from 0, which means no row matched.
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return -1;
        }
        // Rows are removed by song id across all playlists, not from one playlist only.
        int delete = database.delete("playlist_info", "song_id =?", new String[]{String.valueOf(songId)});
        closeDatabase();
        return delete;
    }
}
