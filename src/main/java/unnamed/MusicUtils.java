package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.media.music.mp3player.download.player.music.model.Song;
import com.media.music.mp3player.download.player.music.model.SongFile;

import java.io.File;
import java.util.Locale;

/**
 * Small helpers shared by the screens: permissions, time text, sharing, sizes and file names.
 */
public final class MusicUtils {
    private MusicUtils() {
    }

    /**
     * Runtime permissions arrived in API 23; below that, a permission declared in the manifest
     * counts as granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(long millis) {
        // Negative input shows as 0:00. Example: 3725000 ms is 3725 s, shown as 1:02:05, and 65000
        // ms shows as 1:05.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Locale.US keeps Western digits whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void shareSong(Activity activity, Song song) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        // A content URI the receiving app may read; a file:// URI is refused from API 24 on.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(song.path)));
        // Lets the chosen app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, song.title));
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static float dpToPx(int dp, Context context) {
        // Example: 16 dp at a display density of 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The library's song for this file or, for a file the library lacks, one read from the file's
     * own tags (id -1); null when the file does not exist.
     */
    public static Song findSongByPath(Context context, String path) {
        Song song = SongLibrary.getInstance(context).getSongByPath(path);
        // The library's song comes first. Otherwise a null path or a missing file returns null,
        // and only an existing file has its tags read.
        if (song != null || path == null || !new File(path).exists()) {
            return song;
        }
        return readTags(context, path);
    }

    /**
     * A file that a storage scan found, read from its own tags (id -1) as a SongFile listed under
     * rootFolder, the top-level folder the scan went through; null when the file does not exist.
     */
    public static SongFile readSong(Activity activity, String path, String rootFolder) {
        if (!new File(path).exists()) {
            return null;
        }
        Song song = readTags(activity, path);
        // readTags never returns null, so the song's fields can be read here directly.
        return new SongFile(-1, song.title, song.artist, song.album, song.albumId, song.trackNumber, song.duration, path, song.hasArtist, rootFolder, 0, false);
    }

    /**
     * The file's title, artist, album and duration from its tags; the file name, unknown artist and
     * unknown album where a tag is missing.
     */
    private static Song readTags(Context context, String path) {
        String title = new File(path).getName();
        String artist = context.getString(com.media.music.mp3player.download.player.music.R.string.unknown_artist);
        String album = context.getString(com.media.music.mp3player.download.player.music.R.string.unknown_album);
        long duration = 0;
        boolean hasArtist = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A RuntimeException keeps whatever was read before it. For example, a duration that fails
        // to parse leaves title, artist and album set and the duration at 0.
        try {
            retriever.setDataSource(path);
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) != null) {
                title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            }
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null) {
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                hasArtist = true;
            }
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) != null) {
                album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            }
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (length != null) {
                // METADATA_KEY_DURATION is given in milliseconds.
                duration = Long.parseLong(length);
            }
        } catch (RuntimeException e) {
            // A file the retriever cannot read keeps its file name as title.
        } finally {
            try {
                // Runs in finally, so the retriever is freed even after a failure. An error from
                // release itself is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Id -1 marks a song that is not from the library. Album id -1 and track number 0 are
        // passed as they stand.
        return new Song(-1, title, artist, album, -1, 0, duration, path, hasArtist, 1);
    }

    public static boolean isBlank(String text) {
        // Text made only of whitespace counts as blank.
        return text == null || text.trim().isEmpty();
    }

    /**
     * Keeps letters, digits, spaces, '-' and '_' of a title, so it can name a file.
     */
    public static String makeSafeFilename(String name) {
        StringBuilder result = new StringBuilder();
        // Letters and digits of any script are kept. Example: "AC/DC: Live!" becomes "ACDC Live".
        // The result may be empty when nothing qualifies.
        for (char c : name.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_') {
                result.append(c);
            }
        }
        return result.toString().trim();
    }
}
