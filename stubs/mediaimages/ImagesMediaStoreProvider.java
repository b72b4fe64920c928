package mediaimages;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import mediastore.MediaStoreProvider;

/**
 * STAND-IN for the device's MediaStore with its images table (MediaStore.Images.Media: _id and
 * _data), as the image picker's results point into it; everything else is the audio stand-in
 * MediaStoreProvider. Register with Robolectric.setupContentProvider(ImagesMediaStoreProvider.class, "media").
 */
public class ImagesMediaStoreProvider extends MediaStoreProvider {
    private final Map<Long, String> images = new LinkedHashMap<>();

    private static boolean isImages(Uri uri) {
        return uri.getPathSegments().size() >= 3 && uri.getPathSegments().get(1).equals("images");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isImages(uri)) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        // By the id in the URI, else by "_id=?" in the selection, else every image.
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment()
                : selection != null && selection.replace(" ", "").equals("_id=?") ? selectionArgs[0] : null;
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        for (Map.Entry<Long, String> image : images.entrySet()) {
            if (id == null || id.equals(String.valueOf(image.getKey()))) {
                cursor.addRow(new Object[]{image.getKey(), image.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isImages(uri)) {
            return super.insert(uri, values);
        }
        long id = images.size() + 1;
        images.put(id, values.getAsString("_data"));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!isImages(uri)) {
            return super.openFile(uri, mode);
        }
        String path = images.get(Long.parseLong(uri.getLastPathSegment()));
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
