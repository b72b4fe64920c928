/*
 * Stores artist images as PNG blobs in the SQLite table artist_images through ArtistDbHelper and
 * reads them back by artist name. Saving skips null bitmaps, compresses the bitmap and inserts
 * mbid, name and image. Loading returns the blob of the first row whose artist_name matches, or
 * null when none does. Database errors on either side are swallowed and surface only as a missing
 * image.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ArtistImageStore {
    final ArtistDbHelper dbHelper;
    /**
     * getBlob(2) depends on artist_image staying third in this list.
     */
    private static final String[] projection = new String[]{"_id", "artist_name", "artist_image"};

    public ArtistImageStore(Context context) {
        dbHelper = new ArtistDbHelper(context);
    }

    public final void saveArtistImage(String mbid, String artistName, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("mbid", mbid);
                contentValues.put("artist_name", artistName);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument is ignored and the blob can be large.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                contentValues.put("artist_image", byteArrayOutputStream.toByteArray());
                // A row that clashes on a unique column is overwritten rather than rejected.
                writableDatabase.insertWithOnConflict("artist_images", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (SQLException e) {
            }
        }
    }

    public final byte[] loadArtistImage(String artistName) {
        try {
            Cursor query = this.dbHelper.getReadableDatabase().query("artist_images", projection, "artist_name= ?", new String[]{artistName}, null, null, null);
            // moveToFirst is false for an empty result, which then returns null just like a failed
            // query.
            if (query != null && query.moveToFirst()) {
                byte[] blob = query.getBlob(2);
                query.close();
                return blob;
            } else if (query != null) {
                query.close();
                return null;
            } else {
                return null;
            }
        } catch (SQLException e) {
            return null;
        }
    }
}
