package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SongLibrary extends BaseQuery {

  private static final String[] SONG_COLUMNS = {
          BaseColumns._ID,
          AudioColumns.TITLE, AudioColumns.ARTIST,
          AudioColumns.ALBUM, AudioColumns.ALBUM_ID,
          AudioColumns.ARTIST_ID, AudioColumns.TRACK, AudioColumns.DURATION,
          AudioColumns.DATA, AudioColumns.IS_MUSIC
  };
  /**
   * AUDIO_URI is the same external audio table as the MediaStore constant used directly elsewhere
   * in this class.
   */
  private static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
  private static SongLibrary instance;
  private Context context2;
  private SongLibrary(Context context) {
    super(context);
    this.context2 = context;
  }

  /**
   * Returns the shared instance of <code>SongLibrary</code>
   *
   * @param context The {@link Context} to use
   * @return The shared instance of this class
   */
  public static SongLibrary getInstance(Context context) {
    // Unlike PlaylistStore this check is not synchronized; it keeps the first caller's application
    // context, so no activity outlives its screen here.
    if (instance == null) {
      instance = new SongLibrary(context.getApplicationContext());
    }
    return instance;
  }
  /**
   * Get the songs of a genre, or all songs when the id is negative
   */
  public final List<Song> getSongsByGenre(long id) {
    Cursor cursor = null;
    // Creating the list of songs
    List<Song> songs = new ArrayList<>();
    try {
      String[] selectionArgs = new String[0];
      // Setting up the sort order
      String sortOrder = SortSettings.getInstance().getSongSortOrder();
      if (!SortSettings.getInstance().isSongSortAscending()) {
        // The stored sort column is ascending by default, so descending order just appends DESC;
        // for example "title" becomes "title DESC".
        sortOrder += " DESC";
      }
      // A negative id reads the whole external audio table; zero or more reads the members of that
      // genre.
      cursor = (id > -1) ?
              query(MediaStore.Audio.Genres.Members.getContentUri("external", id),
                      SONG_COLUMNS, null, selectionArgs, sortOrder)
              : query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
              null, selectionArgs, sortOrder);
      // Reading the songs
      songs = readSongs(cursor);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return songs;
  }
  /**
   * Get a song by its id
   */
  public final Song getSongById(String idlike) {
    Cursor cursor = null;
    // Creating the list of songs
    List<Song> songs = new ArrayList<>();
    try {
      String[] selectionArgs = new String[]{idlike};
      // Setting up the sort order
      String sortOrder = SortSettings.getInstance().getSongSortOrder();
      if (!SortSettings.getInstance().isSongSortAscending()) {
        sortOrder += " DESC";
      }
      cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
              AudioColumns._ID + "=?", selectionArgs, sortOrder);
      // Reading the songs
      songs = readSongs(cursor);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Only the first match is returned, or null when no row passed readSongs.
    return (songs.size() > 0) ? songs.get(0) : null;
  }
  public final Song getSongByPath(String path) {
    Cursor cursor = null;
    // Creating the list of songs
    List<Song> songs = new ArrayList<>();
    try {
      // The path is wrapped in % wildcards, so any file whose path contains it matches and the
      // first by the current sort wins.
      String[] selectionArgs = new String[]{"%" + path + "%"};
      // Setting up the sort order
      String sortOrder = SortSettings.getInstance().getSongSortOrder();
      if (!SortSettings.getInstance().isSongSortAscending()) {
        sortOrder += " DESC";
      }
      cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
              AudioColumns.DATA + " LIKE ? ", selectionArgs, sortOrder);
      // Reading the songs
      songs = readSongs(cursor);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return (songs.size() > 0) ? songs.get(0) : null;
  }
  /**
   * Get artist id
   */
  public final long getArtistId(long id) {
    Cursor cursor = null;
    // Both this and getAlbumId return -1 when no row matches or the query fails, since their
    // exceptions are swallowed.
    long artistId = -1;
    try {
      // Creating the selection arguments
      String[] selectionArgs = new String[]{String.valueOf(id)};
      // Setting up the sort order
      String sortOrder = SortSettings.getInstance().getSongSortOrder();
      if (!SortSettings.getInstance().isSongSortAscending()) {
        sortOrder += " DESC";
      }
      // Creating the cursor
      cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
              BaseColumns._ID + "=?", selectionArgs, sortOrder);
      // Reading info
      if (cursor != null && cursor.moveToFirst()) {
        // Getting the artist id
        artistId = cursor.getLong(cursor.getColumnIndex(AudioColumns.ARTIST_ID));
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return artistId;
  }
  /**
   * Get album id of a song
   */
  public final long getAlbumId(long songId) {
    Cursor cursor = null;
    long id = -1;
    try {
      // Creating the selection arguments
      String[] selectionArgs = new String[]{String.valueOf(songId)};
      // Setting up the sort order
      String sortOrder = SortSettings.getInstance().getSongSortOrder();
      if (!SortSettings.getInstance().isSongSortAscending()) {
        sortOrder += " DESC";
      }
      // Creating the cursor
      cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
              BaseColumns._ID + "=?", selectionArgs, sortOrder);
      // Reading info
      if (cursor != null && cursor.moveToFirst()) {
        // Getting the album id
        id = cursor.getLong(cursor.getColumnIndex(AudioColumns.ALBUM_ID));
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return id;
  }
  /**
   * Get songs of an album
   */
  public final List<Song> getSongsByAlbum(long id) {
    Cursor cursor = null;
    // Creating the list of songs
    List<Song> songs = new ArrayList<>();
    try {
      // Creating the selection arguments
      String[] selectionArgs = new String[]{Long.toString(id)};
      // Setting up the sort order
      String sortOrder = SortSettings.getInstance().getSongSortOrder();
      if (!SortSettings.getInstance().isSongSortAscending()) {
        sortOrder += " DESC";
      }
      // Creating the cursor
      cursor = query(AUDIO_URI, SONG_COLUMNS, AudioColumns.ALBUM_ID + "=?",
              selectionArgs, sortOrder);
      // Reading the songs
      songs = readSongs(cursor);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closing the cursor
      if (cursor != null) {
        cursor.close();
      }
    }
    return songs;
  }
  public final List<Song> getSongsByArtist(long id) {
    Cursor cursor = null;
    List<Song> songs = new ArrayList<>();
    try {
      String[] selectionArgs = new String[]{Long.toString(id)};
      // Artist songs are read with no sort order, so they come in the provider's default order.
      cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
              AudioColumns.ARTIST_ID + "=?", selectionArgs, null);
      songs = readSongs(cursor);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closing the cursor
      if (cursor != null) {
        cursor.close();
      }
    }
    return songs;
  }
  /**
   * Read the music entries of a cursor into songs
   */
  private List<Song> readSongs(Cursor cursor) {
    // Rows come back in cursor order, and an empty or null cursor gives an empty list.
    List<Song> songs = new ArrayList<>();
    // Checking the cursor
    if (cursor != null && cursor.moveToFirst()) {
      // Creating the objects indexes
      int idIndex = cursor.getColumnIndex("audio_id");
      if (idIndex == -1) {
        idIndex = cursor.getColumnIndex(BaseColumns._ID);
      }
      int titleIndex = cursor.getColumnIndex(AudioColumns.TITLE);
      int artistIndex = cursor.getColumnIndex(AudioColumns.ARTIST);
      int albumIndex = cursor.getColumnIndex(AudioColumns.ALBUM);
      int albumIdIndex = cursor.getColumnIndex(AudioColumns.ALBUM_ID);
      int trackIndex = cursor.getColumnIndex(AudioColumns.TRACK);
      int durationIndex = cursor.getColumnIndex(AudioColumns.DURATION);
      int pathIndex = cursor.getColumnIndex(AudioColumns.DATA);
      int isMusicIndex = cursor.getColumnIndex(AudioColumns.IS_MUSIC);

      do {
        // Getting the values
        long id = cursor.getLong(idIndex);
        String title = cursor.getString(titleIndex);
        String artist = cursor.getString(artistIndex);
        String album = cursor.getString(albumIndex);
        long albumId = cursor.getLong(albumIdIndex);
        int track = cursor.getInt(trackIndex);
        long duration = cursor.getLong(durationIndex);
        String path = cursor.getString(pathIndex);
        int isMusic = cursor.getInt(isMusicIndex);
        // Creating the elements
        boolean hasDefaultArtist = true;
        // if the song does not have any artist
        if (artist == null || artist.equals("<unknown>")) {
          artist = context2.getString(R.string.unknown_artist);
          hasDefaultArtist = false;
        }
        // if the song does not have any album
        if (album == null || album.equals("<unknown>")) {
          album = context2.getString(R.string.unknown_album);
        }
        // Rows with a negative id or is_music other than 1 are skipped, so ringtones and similar
        // files never appear.
        if (id < 0 || isMusic != 1) {
          // This song does not exists or it's not music
        } else {
          songs.add(new Song(id, title, artist, album, albumId, track, duration, path,
                  hasDefaultArtist, isMusic));
        }
      } while (cursor.moveToNext());
    }
    return songs;
  }
  /**
   * Delete the song's file and remove it from the media store or the local song table and from playlists
   */
  public final boolean deleteSong(Song song) {
    // A null or empty path returns false without touching any table; table rows are removed only
    // after the file itself was deleted.
    if (song.path != null && !song.path.equals("")) {
      File file = new File(song.path);
      if (file.exists() && file.isFile() && file.delete()) {
        // songs without a media store id are kept in the local song table
        if (song.id <= -1L) {
          SongStore mySongStore = SongStore.create(context2);
          String path = song.path;
          SQLiteDatabase database = mySongStore.openDatabase();
          if (database != null) {
            database.delete("my_song_db", "_data =?", new String[]{path});
            mySongStore.closeDatabase();
          }
          PlaylistSongStore.getInstance(context2).removeSong(song.id);
          return true;
        }
        // The id is concatenated into the IN clause rather than bound; it is a long, so only
        // digits and a sign can appear.
        context2.getContentResolver()
                .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id IN (" + song.id + ")", null);
        // Playlist rows are removed on both branches so no playlist keeps pointing at a deleted
        // file.
        PlaylistSongStore.getInstance(context2).removeSong(song.id);
        return true;
      }
    }
    return false;
  }
  /**
   * Check whether the media store has an entry with the given file path
   */
  public final boolean isInMediaStore(String path) {
    // An exact path match is required here, unlike the LIKE search in getSongByPath.
    Cursor cursor = null;
    try {
      String[] selectionArgs = new String[]{path};
      cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
              AudioColumns.DATA + "=?", selectionArgs, null);
      if (cursor != null && cursor.moveToFirst()) {
        // The finally block still closes the cursor when returning early from inside the try.
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return false;
  }
  }
