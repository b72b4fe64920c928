package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;
import com.media.music.mp3player.download.player.music.model.SongFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Scanning storage for music the media library lacks (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SortSettings.init(app);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The scan's lists are static and outlive a fragment.
        ScanFragment.scannedSongs.clear();
        ScanFragment.scannedPaths.clear();
        // storageRoot is fixed when the class loads: clear what earlier tests left there.
        File root = new File(ScanFragment.storageRoot);
        delete(root);
        folder = new File(root, "Downloads");
        folder.mkdirs();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private File touch(String name) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    /** Lets the AsyncTasks (real background threads) finish and their results reach the main looper. */
    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void scanFindsTheNewFilesAndNotTheKnownOnes() throws Exception {
        File known = touch("known.mp3");
        ContentValues values = new ContentValues();
        values.put("title", "Known");
        values.put("is_music", 1);
        values.put("_data", known.getAbsolutePath());
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        File fresh = touch("fresh.ogg");
        touch("notes.txt");

        PlaybackService service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(new Intent()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_scan));
        idle();
        ScanFragment scan = (ScanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        assertEquals(View.VISIBLE, scan.resultsLayout.getVisibility());
        assertTrue(scan.resultsView.getText().toString().startsWith(activity.getString(R.string.found) + " 1 " + activity.getString(R.string.mediaFile)));
        List<SongFile> rows = ScanFragment.scannedSongs;
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).isDirectory);
        assertEquals(folder.getAbsolutePath(), rows.get(0).path);
        assertEquals(1, rows.get(0).numberMedia);
        assertEquals(fresh.getAbsolutePath(), rows.get(1).path);
        assertEquals(2, scan.adapter.getDataCount());

        // Kept in my_song_db, which the library's song list appends (ids -1 and below).
        List<String> kept = new ArrayList<>();
        for (Song song : SongStore.create(app).getAllSongs()) {
            assertTrue(song.id <= -1);
            kept.add(song.path);
        }
        assertEquals(1, kept.size());
        assertEquals(fresh.getAbsolutePath(), kept.get(0));
    }
}
