package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import org.robolectric.RuntimeEnvironment;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediastore.MediaScanner;
import mediastore.MediaStoreProvider;
import mediastore.SampleMusic;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SongTagEditorDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        resolver = app.getContentResolver();
        MediaScanner.scan(resolver, SampleMusic.write(tmp.newFolder("music")));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Song song(String title) {
        try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "artist", "album", "album_id", "track", "duration", "_data"}, "title = ?", new String[]{title}, null)) {
            c.moveToFirst();
            return new Song(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getInt(5), c.getLong(6), c.getString(7), true, 1);
        }
    }

    private SongTagEditorDialog show(Song song, TagEditedCallback callback) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SongTagEditorDialog dialog = SongTagEditorDialog.newInstance(song);
        dialog.callback = callback;
        dialog.show(activity.getSupportFragmentManager(), "edit_tags");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void editedTagsAreWrittenToTheFileTheLibraryAndPlaylists() throws Exception {
        Song song = song("Morning Light");
        ActivityHelper.addSongToPlaylist(app, 1, song);
        int[] edited = {0};
        SongTagEditorDialog dialog = show(song, () -> edited[0]++);
        assertEquals("Ambient", dialog.genreEdit.getText().toString());
        dialog.titleEdit.setText("Dawn");
        dialog.albumEdit.setText("Second Light");
        dialog.trackEdit.setText("7");
        dialog.getDialog().findViewById(R.id.action_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Tag tag = AudioFileIO.read(new File(song.path)).getTag();
        assertEquals("Dawn", tag.getFirst(FieldKey.TITLE));
        assertEquals("Second Light", tag.getFirst(FieldKey.ALBUM));
        assertEquals("7", tag.getFirst(FieldKey.TRACK));
        Song saved = song("Dawn");
        assertEquals("Second Light", saved.album);
        assertEquals(7, saved.trackNumber);
        assertEquals(1, edited[0]);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.music.mp3player.musicplayer.EDIT_TAGS", last.getAction());
        assertEquals(song.id, last.getLongExtra("song_id", -1));
        // The playlist copy takes the new tags and keeps the song's duration.
        SQLiteDatabase db = new MusicDatabase(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT title, duration FROM playlist_info WHERE song_id = ?", new String[]{String.valueOf(song.id)})) {
            assertTrue(c.moveToFirst());
            assertEquals("Dawn", c.getString(0));
            assertTrue(song.duration > 0);
            assertEquals(song.duration, c.getLong(1));
        }
    }

    @Test
    public void anEmptyTitleIsRefusedAndNothingIsSaved() throws Exception {
        Song song = song("Night Walk");
        SongTagEditorDialog dialog = show(song, null);
        dialog.titleEdit.setText("  ");
        dialog.getDialog().findViewById(R.id.action_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.title_edit_tag_empty), dialog.titleEdit.getError().toString());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Night Walk", AudioFileIO.read(new File(song.path)).getTag().getFirst(FieldKey.TITLE));
    }

    @Test
    public void aFileWhoseTagsCannotBeWrittenKeepsItsBytesWhileTheLibraryChanges() throws Exception {
        File broken = tmp.newFile("broken.mp3");
        Files.write(broken.toPath(), "not audio".getBytes("UTF-8"));
        ContentValues values = new ContentValues();
        values.put("_data", broken.getPath());
        values.put("title", "Broken");
        values.put("artist", "Nobody");
        values.put("album", "Nothing");
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Song song = song("Broken");
        Map<String, String> tags = new HashMap<>();
        tags.put("title", "Mended");
        tags.put("genre", "Rock");

        assertEquals(125, ActivityHelper.updateSongMetadata(app, song, tags));
        assertArrayEquals("not audio".getBytes("UTF-8"), Files.readAllBytes(broken.toPath()));
        assertNotNull(song("Mended").path);
    }

    @Test
    public void aSongWithNoGenreIsSavedWhenTheEditGivesNoGenre() throws Exception {
        Song song = song("Night Walk");
        Map<String, String> tags = new HashMap<>();
        tags.put("title", "Night Run");

        assertEquals(125, ActivityHelper.updateSongMetadata(app, song, tags));
        assertEquals("Night Run", AudioFileIO.read(new File(song.path)).getTag().getFirst(FieldKey.TITLE));
    }
}
