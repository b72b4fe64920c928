package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title and artist of an audio file, from its media library row; without one, the title is the
 * file name without its extension and the artist is empty.
 */
public final class SongInfo {
    public String title;
    public String artist = "";

    public SongInfo(Activity activity, String path) {
        Cursor cursor = null;
        try {
            // Looks the file up by exact path in the DATA column. Only the first matching row is
            // read.
            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST },
                    MediaStore.Audio.Media.DATA + "=?", new String[] { path }, null);
            if (cursor != null && cursor.moveToFirst()) {
                this.title = cursor.getString(0);
                if (cursor.getString(1) != null) {
                    this.artist = cursor.getString(1);
                }
            }
        } catch (Exception e) {
            // no readable media library: the file name is used
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (this.title == null || this.title.length() == 0) {
            String name = new File(path).getName();
            // lastIndexOf keeps inner dots, so "a.b.mp3" gives "a.b". dot > 0 keeps a name that
            // starts with a dot, such as ".mp3", whole.
            int dot = name.lastIndexOf('.');
            this.title = dot > 0 ? name.substring(0, dot) : name;
        }
    }
}
