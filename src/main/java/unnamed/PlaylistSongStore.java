/*
 * Keeps playlist membership in the playlist_info table, where each row pairs a playlist id with a
 * copy of one song's metadata (id, title, artist, album, track, duration and file path). addSongs
 * checks for an existing playlist/song pair before each insert. getSongs turns rows back into Song
 * objects, with localized fallbacks for a missing artist or album. removeSong drops a song from
 * every playlist at once. Each method gets its database from the inherited openDatabase and, on
 * the normal path, calls closeDatabase before returning once it got one.
 */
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
     * Builds a new store on every call rather than caching one.
     */
    public static PlaylistSongStore getInstance(Context context) {
        return new PlaylistSongStore(context);
    }

    /**
     * Add songs to playlist
     */
    public void addSongs(long playlistId, List<Song> songs) {
        SQLiteDatabase database = openDatabase();
        if (database != null) {
            // One ContentValues object serves every insert; it is cleared at the start of each
            // fill so one song's keys never carry into the next row.
            ContentValues values = new ContentValues();
            for (Song song : songs) {
                //check the database if the track already exists
                String selection = DatabaseUtilsCompat.concatenateWhere("playlist_id=?", "song_id=?");
                String[] selectionArgs = new String[]{String.valueOf(playlistId),
                        String.valueOf(song.id)};
                // Limit "1" is enough because only existence matters. For playlist 3 and song 42
                // the WHERE becomes (playlist_id=?) AND (song_id=?) with arguments "3" and "42".
                Cursor cursor = database.query("playlist_info", SONG_INFO_COLUMNS, selection, selectionArgs, null, null, null, "1");
                // A song listed twice in the same input is inserted once, because its second pass
                // finds the row written by the first.
                boolean exists = cursor != null && cursor.moveToFirst();
                if (cursor != null) {
                    cursor.close();
                }
                //the track exists
                if (exists) {
                    continue;
                }
                values.clear();
                //save the playlist id
                values.put("playlist_id", playlistId);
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
                // The row id returned by insert is not checked; a failed insert returns -1 and the
                // loop moves on to the next song.
                database.insert("playlist_info", null, values);
            }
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
        // A playlist id of 0 or more filters to that playlist with no grouping. A negative id,
        // e.g. -1, keeps the empty selection and groups by song_id, so a song in several playlists
        // comes back once.
        if (playlistId >= 0) {
            selection = "playlist_id= ?";
            groupBy = "";
            selectionArgs = new String[]{String.valueOf(playlistId)};
        }
        Cursor cursor = database.query("playlist_info", SONG_INFO_COLUMNS, selection, selectionArgs, groupBy, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // audio_id is not in SONG_INFO_COLUMNS, so this lookup yields -1 and the id comes from
            // song_id.
            int idIndex = cursor.getColumnIndex("audio_id");
            if (idIndex == -1) {
                idIndex = cursor.getColumnIndex("song_id");
            }
            int titleIndex = cursor.getColumnIndex("title");
            int artistIndex = cursor.getColumnIndex("artist");
            int albumIndex = cursor.getColumnIndex("album");
            int albumIdIndex = cursor.getColumnIndex("album_id");
            int trackIndex = cursor.getColumnIndex("track");
            int durationIndex = cursor.getColumnIndex("duration");
            int dataIndex = cursor.getColumnIndex("_data");
            do {
                long id = cursor.getLong(idIndex);
                String title = cursor.getString(titleIndex);
                String artist = cursor.getString(artistIndex);
                String album = cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int trackNumber = cursor.getInt(trackIndex);
                long duration = cursor.getLong(durationIndex);
                String path = cursor.getString(dataIndex);
                boolean hasArtist = true;
                // isMusic is fixed at 1 for every song read here.
                int isMusic = 1;
                if (artist == null || artist.equals("<unknown>")) {
                    artist = context.getString(R.string.unknown_artist);
                    hasArtist = false;
                }
                if (album == null || album.equals("<unknown>")) {
                    album = context.getString(R.string.unknown_album);
                }
                songs.add(new Song(id, title, artist, album, albumId, trackNumber, duration, path, hasArtist, isMusic));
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
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return -1;
        }
        // Matches on song_id alone, so the song leaves every playlist. Returns the number of
        // deleted rows, 0 when none matched, and -1 above when no database was available.
        int delete = database.delete("playlist_info", "song_id =?", new String[]{String.valueOf(songId)});
        closeDatabase();
        return delete;
    }
}
