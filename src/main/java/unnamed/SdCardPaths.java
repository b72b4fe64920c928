package unnamed;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.media.music.mp3player.download.player.music.PlayerApplication;

import java.io.File;

/**
 * The app's files folder on a removable SD card ("/storage/XXXX-XXXX/Android/data/.../files"),
 * or null when no card is mounted; callers cut it before "/Android" to get the card's root.
 */
public final class SdCardPaths {
    private SdCardPaths() {
    }

    public static String getSdCardPath() {
        Context context = PlayerApplication.getAppContext();
        // With no application context there is nothing to look up, so null is returned, the same
        // as when no card is mounted.
        if (context == null) {
            return null;
        }
        // Entry 0 is the primary (internal) storage; the others are removable volumes.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            // Entries can be null, and only mounted volumes count. The first one found is
            // returned.
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                return dirs[i].getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Same as getSdCardPath.
     */
    public static String getPath() {
        return getSdCardPath();
    }
}
