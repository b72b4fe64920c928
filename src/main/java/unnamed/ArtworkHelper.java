/*
 * Static helpers around the media store's album-art table: its URI, placeholder icons, writing new
 * artwork and finding an album's artwork file. saveArtwork writes the bitmap as a PNG under the
 * public Music/artworks folder. insertArtworkRecord then swaps the album's row to point at that
 * file, which getArtworkPath later reads back for AlbumArtLoader's Glide path. Placeholder
 * drawables are decoded once per process and handed out as separate mutable copies.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.media.music.mp3player.download.player.music.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ArtworkHelper {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private static Drawable unknownAlbumDrawable;
    private static Drawable unknownSongDrawable;

    public static Uri getAlbumArtUri() {
        return ALBUM_ART_URI;
    }

    public static Drawable getUnknownAlbumDrawable(Context context) {
        if (unknownAlbumDrawable == null) {
            unknownAlbumDrawable = context.getResources().getDrawable(R.drawable.ic_album_unknown);
        }
        // A fresh mutated copy per call keeps changes such as bounds or alpha on one view from
        // reaching the shared cached drawable or other views.
        return unknownAlbumDrawable.getConstantState().newDrawable(context.getResources()).mutate();
    }

    public static Drawable getUnknownSongDrawable(Context context) {
        if (unknownSongDrawable == null) {
            unknownSongDrawable = context.getResources().getDrawable(R.drawable.ic_song_unknown);
        }
        return unknownSongDrawable.getConstantState().newDrawable(context.getResources()).mutate();
    }

    public static Uri saveArtwork(Context context, long albumId, String albumName, Bitmap bitmap) throws IOException {
        // Without write permission nothing is written and null is returned.
        if (MusicUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Each run of non-word characters becomes one underscore, so "Blue Sky!" gives
            // "albumBlue_Sky_"; the album prefix also meets createTempFile's three-character
            // minimum.
            String filePrefix = "album" + albumName.replaceAll("\\W+", "_");
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "artworks");
            // mkdirs is also false when the folder already exists, so this log does not by itself
            // mean failure; a truly missing folder makes createTempFile throw.
            if (!file.mkdirs()) {
                Log.e("ArtworkHelper", "Directory not created");
            }
            // createTempFile adds a unique number, so every save makes a new file even for the
            // same album.
            File createTempFile = File.createTempFile(filePrefix, ".png", file);
            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return insertArtworkRecord(context, albumId, createTempFile.getAbsolutePath());
        }
        return null;
    }

    public static Uri insertArtworkRecord(Context context, long albumId, String path) {
        // Any existing row for the album is deleted first so the inserted path replaces it.
        context.getContentResolver().delete(ContentUris.withAppendedId(ALBUM_ART_URI, albumId), null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("album_id", Long.valueOf(albumId));
        contentValues.put("_data", path);
        return context.getContentResolver().insert(ALBUM_ART_URI, contentValues);
    }

    public static String getArtworkPath(Context context, long albumId) {
        String[] selectionArgs = new String[]{String.valueOf(albumId)};
        Uri withAppendedId = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(withAppendedId, new String[]{"_data"}, "album_id=?", selectionArgs, null);
            // An empty string stands for no row, no cursor or a failed query; the finally block
            // closes the cursor either way.
            return (cursor == null || !cursor.moveToFirst()) ? "" : cursor.getString(cursor.getColumnIndex("_data"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
