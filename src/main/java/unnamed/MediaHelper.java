package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads and sets the cover image path that the MediaStore keeps for an album id.
 */
public final class MediaHelper {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    private MediaHelper() {
    }

    /**
     * Points the album's cover at the image file; a null or empty path changes nothing.
     */
    public static void apply(Activity activity, long albumId, String path) {
        if (path == null || path.equals("")) {
            return;
        }
        try {
            activity.getContentResolver().delete(ContentUris.withAppendedId(ALBUM_ART_URI, albumId), null, null);
            ContentValues values = new ContentValues();
            values.put("album_id", albumId);
            values.put("_data", path);
            activity.getContentResolver().insert(ALBUM_ART_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The album's cover path, or null when it has none.
     */
    public static String getText(Activity activity, long albumId) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=?",
                    new String[]{String.valueOf(albumId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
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
