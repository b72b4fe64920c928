/*
 * Walks a folder tree in sorted order and reads each audio file's tags and length with
 * jaudiotagger. Each file becomes an audio row inserted through the ContentResolver, joined to a
 * genre row found or made by name. Any tag picture is written to a temp file and recorded as its
 * album's art.
 */
package mediastore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * STAND-IN for the device's media scanner: walks a folder, reads each audio file's tags with
 * jaudiotagger and inserts it (title, artist, album, track, year, duration, genre) into the
 * MediaStore stand-in through the given ContentResolver, as the device's scanner would; a picture
 * in the tag becomes its album's art (kept in a file of its own, as the device keeps album thumbs).
 */
public final class MediaScanner {
    private static final String[] EXTENSIONS = {"mp3", "wav", "m4a", "ogg", "flac", "wma", "aif", "aiff"};

    private MediaScanner() {
    }

    /** Scans the folder and its subfolders; returns how many files were added. */
    public static int scan(ContentResolver resolver, File folder) {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        int count = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                count += scan(resolver, file);
            } else if (isAudio(file) && scanFile(resolver, file) != null) {
                count++;
            }
        }
        return count;
    }

    /** Adds one file; returns its content URI, or null when it can't be read. */
    public static Uri scanFile(ContentResolver resolver, File file) {
        String name = file.getName();
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String artist = null, album = null, genre = null, track = null, year = null;
        long duration = 0;
        byte[] artwork = null;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = orDefault(tag.getFirst(FieldKey.TITLE), title);
                artist = orDefault(tag.getFirst(FieldKey.ARTIST), null);
                album = orDefault(tag.getFirst(FieldKey.ALBUM), null);
                genre = orDefault(tag.getFirst(FieldKey.GENRE), null);
                track = orDefault(tag.getFirst(FieldKey.TRACK), null);
                year = orDefault(tag.getFirst(FieldKey.YEAR), null);
                Artwork picture = tag.getFirstArtwork();
                artwork = picture == null ? null : picture.getBinaryData();
            }
        } catch (Exception e) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType(name));
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        // Only the leading digits of the track tag are kept, so the disc number is dropped; the
        // device's scanner encodes the disc in the thousands, as 1003 for disc 1, track 3.
        values.put(MediaStore.Audio.Media.TRACK, number(track));
        values.put(MediaStore.Audio.Media.YEAR, number(year));
        values.put(MediaStore.Audio.Media.DURATION, duration);
        // Every file is marked as music here, while the device's scanner leaves files in ringtone,
        // alarm and notification folders out of music.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null && genre != null) {
            long genreId = genreId(resolver, genre);
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Genres.Members.AUDIO_ID, Long.parseLong(uri.getLastPathSegment()));
            resolver.insert(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), member);
        }
        if (uri != null && artwork != null) {
            albumArt(resolver, uri, artwork);
        }
        return uri;
    }

    /** Keeps the picture in a file and records it as the art of the song's album. */
    private static void albumArt(ContentResolver resolver, Uri song, byte[] picture) {
        Cursor cursor = resolver.query(song, new String[]{MediaStore.Audio.Media.ALBUM_ID}, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            File file = File.createTempFile("albumart", null);
            file.deleteOnExit();
            Files.write(file.toPath(), picture);
            ContentValues values = new ContentValues();
            values.put("album_id", cursor.getLong(0));
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            resolver.insert(Uri.parse("content://media/external/audio/albumart"), values);
        } catch (IOException e) {
            // The song stays without art, as when the tag holds no picture.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static long genreId(ContentResolver resolver, String name) {
        Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name = ?", new String[]{name}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Genres.NAME, name);
        return Long.parseLong(resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
    }

    private static boolean isAudio(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        // Other extensions become "audio/" plus the extension, such as audio/m4a or audio/wma,
        // which are not the MIME types the device reports for those files.
        return "audio/" + lower.substring(lower.lastIndexOf('.') + 1);
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** Leading digits of a tag value ("3/12" gives 3), or 0. */
    private static int number(String value) {
        if (value == null) {
            return 0;
        }
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(value.substring(0, Math.min(end, 9)));
    }
}
