/*
 * Exercises AlbumEditorDialog opened from AlbumListFragment for the sample album "City". setUp
 * scans sample MP3s into a content provider that also serves images, runs AsyncTasks inline, and
 * takes the dialog from the fragment's child manager by its tag. Each test fills the title, artist
 * and year fields and presses OK through ok(). It then checks either the rewritten audio rows and
 * cover path or the error shown on the title field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.media.music.mp3player.download.player.music.R;

import java.io.File;

import mediaimages.ImagesMediaShadow;
import mediaimages.ImagesMediaStoreProvider;
import mediastore.MediaScanner;
import mediastore.SampleMusic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImagesMediaShadow.class)
public class AlbumEditorDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private AppCompatActivity activity;
    private AlbumEditorDialog dialog;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ImagesMediaStoreProvider.class, "media");
        MediaScanner.scan(app.getContentResolver(), SampleMusic.write(tmp.newFolder("music")));
        SortSettings.init(app);
        AlbumArtLoader.init(app);
        // With Runnable::run as the executor, AsyncTasks run on the calling thread, so a single
        // looper idle afterwards sees their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlbumListFragment fragment = new AlbumListFragment();
        // commitNow attaches the fragment synchronously, so its child fragment manager exists
        // before the dialog is shown into it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "albums").commitNow();
        Album city = AlbumQuery.forArtist(app, "").getAlbum(ArtworkTest.albumId(app, "City"));
        AlbumListFragment.showEditTagsDialog(fragment, city);
        // Idling runs the dialog's pending fragment transaction; before that, findFragmentByTag
        // would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlbumEditorDialog) fragment.getChildFragmentManager().findFragmentByTag("edit_album_tags");
    }

    /**
     * All three fields are overwritten before the click, replacing whatever the dialog prefilled;
     * the year goes in as text.
     */
    private void ok(String title, String artist, String year) {
        dialog.titleEdit.setText(title);
        dialog.artistEdit.setText(artist);
        dialog.yearEdit.setText(year);
        dialog.getDialog().findViewById(R.id.action_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserting an image row yields a content URI like one a picker returns. The cover button must
     * start an ACTION_GET_CONTENT request, and feeding that URI back as RESULT_OK picks the cover
     * before OK is pressed.
     */
    @Test
    public void theAlbumTakesTheNewTagsForAllItsSongsAndThePickedCover() throws Exception {
        File cover = ArtworkTest.png(tmp.newFile("cover.png"), Color.YELLOW);
        ContentValues image = new ContentValues();
        image.put("_data", cover.getPath());
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        dialog.getDialog().findViewById(R.id.action_edit_cover).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        ok("Downtown", "Duo", "1999");

        // Both songs the query names must come back with the new album, artist and numeric year
        // 1999. Their album id must resolve to the picked file's path, not to the content URI.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"album", "artist", "year", "album_id"}, "title IN ('Night Walk', 'Bell Tone')", null, null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertEquals("Downtown", c.getString(0));
                assertEquals("Duo", c.getString(1));
                assertEquals(1999, c.getInt(2));
                assertEquals(cover.getPath(), ArtworkHelper.getArtworkPath(app, c.getLong(3)));
            }
        }
        assertEquals(app.getString(R.string.tags_edition_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * "First Light" is expected to clash with another album's name, so OK sets the name_is_exist
     * error on the title and the dialog's album keeps City's id.
     */
    @Test
    public void theNameOfAnotherAlbumIsRefused() {
        ok("First Light", "Duo", "1999");
        assertEquals(app.getString(R.string.name_is_exist), dialog.titleEdit.getError().toString());
        assertEquals(ArtworkTest.albumId(app, "City"), dialog.album.id);
    }
}
