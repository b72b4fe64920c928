/*
 * Reads album rows from the MediaStore external albums table through the shared BaseQuery.query
 * call and turns them into Album objects. Each lookup builds a selection with bound ? arguments,
 * orders rows by the album sort key and direction held in SortSettings, and closes its cursor in a
 * finally block. Missing or MediaStore-unknown album and artist names are replaced by localized
 * labels, and getAlbumId maps the localized unknown-album label back before searching. Failures
 * are printed and swallowed, so callers see an empty list, null, 0 or false instead of an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.database.DatabaseUtilsCompat;

import com.media.music.mp3player.download.player.music.R;

import java.util.ArrayList;
import java.util.List;

public final class AlbumQuery extends BaseQuery {

    /** Projection of querying in MediaStore */
    private static final String[] PROJECTION = new String[]{
        MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
        MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.FIRST_YEAR,
        MediaStore.Audio.Albums.NUMBER_OF_SONGS
    };

    /**
     * The artist name of filter
     */
    private String artistFilter = null;

    /**
     * Private, so instances come from forArtist, which is the only place the artist filter is set.
     */
    private AlbumQuery(Context context, String artistName) {
        super(context);
        artistFilter = artistName;
    }

    public static AlbumQuery forArtist(Context context, String artistName) {
    	return new AlbumQuery(context, artistName);
    }

    public final List<Album> getAlbums() {
        final List<Album> data = new ArrayList<Album>();
        final Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // An empty selection with no arguments returns every album unless the filter below adds a
        // clause.
        String selection = "";
        String[] selArgs = new String[]{};
        // The descending flag is appended to the sort key, so a key such as album with descending
        // order becomes "album DESC".
        String sort = SortSettings.getInstance().getAlbumSortOrder();
        if (!SortSettings.getInstance().isAlbumSortAscending()) {
            sort += " DESC";
        }
        // Null and empty filters both mean no filter. concatenateWhere returns the new clause
        // alone when the existing selection is empty, so a filter of X gives the selection artist
        // = ? with the arguments [X].
        if (artistFilter != null && !artistFilter.equals("")) {
            selection = DatabaseUtilsCompat.concatenateWhere(selection, MediaStore.Audio.Albums.ARTIST + " = ?");
            selArgs = DatabaseUtilsCompat.appendSelectionArgs(selArgs, new String[]{artistFilter});
        }
        Cursor cursor = null;
        try {
            cursor = query(uri, PROJECTION, selection, selArgs, sort);
            // A null cursor or zero rows leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                final int colIdxId = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                final int colIdxAlbum = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                final int colIdxArtist = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
                final int colIdxYear = cursor.getColumnIndex(MediaStore.Audio.Albums.FIRST_YEAR);
                final int colIdxSong = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                do {
                    final long id = cursor.getLong(colIdxId);
                    String name = cursor.getString(colIdxAlbum);
                    String artist = cursor.getString(colIdxArtist);
                    // MediaStore stores unknown tags as its UNKNOWN_STRING; both that value and
                    // null are shown as the localized unknown label.
                    if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
                        name = context.getString(R.string.unknown_album);
                    }
                    if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
                        artist = context.getString(R.string.unknown_artist);
                    }
                    final int year = cursor.getInt(colIdxYear);
                    final int songCount = cursor.getInt(colIdxSong);
                    // Rows with a negative id are left out of the list.
                    if (id >= 0) {
                        data.add(new Album(id, name, artist, year, songCount));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, including one partway through reading, is only printed; rows added
            // before it stay in the returned list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Looks up one album by its _ID and returns null when nothing matches or the query fails. If
     * several rows came back, the last one read would be returned. Unlike getAlbums, a negative id
     * is not skipped.
     */
    public final Album getAlbum(long id) {
    	Album album = null;
        final Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String selStr = MediaStore.Audio.Albums._ID + "=?";
        String[] selArgs = new String[]{String.valueOf(id)};
        String sort = SortSettings.getInstance().getAlbumSortOrder();
        if (!SortSettings.getInstance().isAlbumSortAscending()) {
            sort += " DESC";
        }
        Cursor cursor = null;
        try {
        	cursor = query(uri, PROJECTION, selStr, selArgs, sort);
            if (cursor != null && cursor.moveToFirst()) {
                final int colIdxId = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                final int colIdxAlbum = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                final int colIdxArtist = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
                final int colIdxYear = cursor.getColumnIndex(MediaStore.Audio.Albums.FIRST_YEAR);
                final int colIdxSong = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                do {
                    final long aid = cursor.getLong(colIdxId);
                    String name = cursor.getString(colIdxAlbum);
                    String artist = cursor.getString(colIdxArtist);
                    if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
                        name = context.getString(R.string.unknown_album);
                    }
                    if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
                        artist = context.getString(R.string.unknown_artist);
                    }
                    final int year = cursor.getInt(colIdxYear);
                    final int songCount = cursor.getInt(colIdxSong);
                    album = new Album(aid, name, artist, year, songCount);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return album;
    }
    /**
     * Returns the _ID of the first album, in the current sort order, whose name equals albumName
     * exactly. It returns 0 when nothing matches or the query fails. albumName must not be null,
     * because the equals call runs before the try.
     */
    public final long getAlbumId(String albumName) {
        long albumId = 0;
        // Reverses the label substitution done in getAlbums, so an album shown under the localized
        // unknown label is searched by MediaStore's UNKNOWN_STRING.
        if (albumName.equals(context.getString(R.string.unknown_album))) {
            albumName = MediaStore.UNKNOWN_STRING;
        }
        final Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String selStr = MediaStore.Audio.Albums.ALBUM + "=?";
        String[] selArgs = new String[]{String.valueOf(albumName)};
        String sort = SortSettings.getInstance().getAlbumSortOrder();
        if (!SortSettings.getInstance().isAlbumSortAscending()) {
            sort += " DESC";
        }
        Cursor cursor = null;
        try {
            cursor = query(uri, PROJECTION, selStr, selArgs, sort);
            if (cursor != null && cursor.moveToFirst()) {
                final int colIdxId = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                final long id = cursor.getLong(colIdxId);
                albumId = id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return albumId;
    }

    /**
     * Check if there are any Music for this album
     */
    public final boolean hasAlbum(String albumName) {
        // Gives true once the query returns at least one album row named exactly albumName. A
        // thrown query or a null cursor gives false. No sort order is passed, since only the
        // presence of a row is tested.
        final Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String selStr = MediaStore.Audio.Albums.ALBUM + "=?";
        String[] selArgs = new String[]{
            albumName
        };
        Cursor cursor;
        try {
            cursor = query(uri, PROJECTION, selStr, selArgs, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The cursor is closed on both branches before the method returns.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
