/*
 * Loads every genre id and name from the MediaStore external genres table and returns them as
 * GenreItem objects. They are sorted by name in memory with GenreNameComparator, not by
 * SortSettings or a database sort order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GenreQuery extends BaseQuery {

    private static final String[] PROJECTION = new String[]{
        Audio.Genres._ID, Audio.Genres.NAME
    };

    private GenreQuery(Context context) {
        super(context);
    }

    /**
     * @return an instance of {@code GenreQuery}
     */
    public static GenreQuery create(Context context) {
        return new GenreQuery(context);
    }

    /**
     * Returns a list of genre from MediaStore
     *
     * @return a list of {@code GenreItem}
     */
    public final List<GenreItem> getGenres() {
        final List<GenreItem> data = new ArrayList<GenreItem>();
        final Uri uri = Audio.Genres.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // No selection and no sort order are passed: all genres are read and then ordered
            // after the loop.
            cursor = query(uri, PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int colIdxId = cursor.getColumnIndex(Audio.Genres._ID);
                final int colIdxName = cursor.getColumnIndex(Audio.Genres.NAME);
                do {
                    final long id = cursor.getLong(colIdxId);
                    // Names are kept as stored, with no unknown-label substitution, unlike album
                    // and artist names.
                    final String name = cursor.getString(colIdxName);
                    data.add(new GenreItem(id, name));
                } while (cursor.moveToNext());
                Collections.sort(data, new GenreNameComparator(this));
            }
        } catch (Exception e) {
            // The failure is only printed, and the method then returns whatever was added before
            // it, possibly an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
}
