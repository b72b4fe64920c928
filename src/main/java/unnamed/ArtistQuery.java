/*
 * Reads artist rows from the MediaStore external artists table into ArtistItem objects, ordered by
 * the artist sort key and direction from SortSettings. Both public lookups run a query through
 * BaseQuery and pass the cursor to readArtists, which converts every row and closes the cursor
 * itself. Null or MediaStore-unknown artist names become the localized unknown-artist label.
 * Errors are printed instead of thrown.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;

import com.media.music.mp3player.download.player.music.R;

import java.util.ArrayList;
import java.util.List;

public final class ArtistQuery extends BaseQuery {
    private static final String[] PROJECTION = new String[]{
            Audio.Artists._ID, Audio.Artists.ARTIST,
            Audio.Artists.NUMBER_OF_ALBUMS, Audio.Artists.NUMBER_OF_TRACKS
    };

    private ArtistQuery(Context context) {
        super(context);
    }

    public static ArtistQuery create(Context context) {
        return new ArtistQuery(context);
    }


    /**
     * Converts all rows of the cursor, skipping negative ids, and returns an empty list for a null
     * or empty cursor. It closes the cursor before returning, so callers must not read from it
     * afterwards.
     */
    private List<ArtistItem> readArtists(Cursor cursor) {
        List<ArtistItem> artistList = new ArrayList<ArtistItem>();
        if (cursor != null && cursor.moveToFirst()) {
            final int colIdxId = cursor.getColumnIndex(Audio.Artists._ID);
            final int colIdxArtist = cursor.getColumnIndex(Audio.Artists.ARTIST);
            final int colIdxAlbumCount = cursor.getColumnIndex(Audio.Artists.NUMBER_OF_ALBUMS);
            final int colIdxSongCount = cursor.getColumnIndex(Audio.Artists.NUMBER_OF_TRACKS);
            do {
                final long id = cursor.getLong(colIdxId);
                String artist = cursor.getString(colIdxArtist);
                if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
                    artist = context.getString(R.string.unknown_artist);
                }
                final int albumCount = cursor.getInt(colIdxAlbumCount);
                final int songCount = cursor.getInt(colIdxSongCount);
                if (id >= 0) {
                    artistList.add(new ArtistItem(id, artist, albumCount, songCount));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return artistList;
    }

    /**
     * Returns every artist. The empty data list is returned only if the query or the conversion
     * throws, so callers get an empty list rather than null.
     */
    public final List<ArtistItem> getArtists() {
        final List<ArtistItem> data = new ArrayList<ArtistItem>();
        final Uri uri = Audio.Artists.EXTERNAL_CONTENT_URI;
        String sortOrder = SortSettings.getInstance().getArtistSortOrder();
        if (!SortSettings.getInstance().isArtistSortAscending()) {
            sortOrder += " DESC";
        }
        Cursor cursor = null;
        try {
            // A null selection with null arguments selects every row.
            cursor = query(uri, PROJECTION, null, null, sortOrder);
            List<ArtistItem> artistlist = readArtists(cursor);
            return artistlist;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns the artist with this _ID, or null when none matches: get(0) on an empty list throws,
     * and the catch falls through to return null.
     */
    public final ArtistItem getArtist(long id) {
        Uri uri = Audio.Artists.EXTERNAL_CONTENT_URI;
        String selStr = Audio.Artists._ID + "=?";
        String[] selArgs = new String[]{String.valueOf(id)};
        String sortOrder = SortSettings.getInstance().getArtistSortOrder();
        if (!SortSettings.getInstance().isArtistSortAscending()) {
            sortOrder += " DESC";
        }
        Cursor cursor = null;
        try {
            cursor = query(uri, PROJECTION, selStr, selArgs, sortOrder);
            List<ArtistItem> artistlist = readArtists(cursor);
            return artistlist.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
