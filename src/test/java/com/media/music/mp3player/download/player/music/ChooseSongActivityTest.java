/*
 * Checks the song picker. With storage permission granted, it lists media library songs together
 * with songs from the app's store, opens a tapped song in the ringtone cutter, and reloads on a
 * DETECT_FILE broadcast. When the permission is denied, a dialog leads to the app's settings page.
 * MediaStore calls are answered by MediaStoreProvider, which is registered for each test.
 */
package com.media.music.mp3player.download.player.music;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;
import com.media.music.mp3player.download.player.music.model.SongFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;

import mediastore.MediaStoreProvider;
import unnamed.Mp3Fixture;
import unnamed.SongStore;
import unnamed.SortSettings;

@RunWith(RobolectricTestRunner.class)
public class ChooseSongActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // getInstance returns null until init has run, so it must come before any screen reads a
        // sort order; later calls keep the first instance.
        SortSettings.init(RuntimeEnvironment.getApplication());
        // "media" is the authority of MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, so the
        // activity's queries and addToMediaStore's inserts reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void listsLibraryAndAppSongsAndOpensOneInTheCutter() throws Exception {
        // Granted before setup, so the activity loads its list instead of asking for the
        // permission as in the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addToMediaStore("Library song");
        File scanned = Mp3Fixture.write(tmp.newFile("scanned.mp3"), Mp3Fixture.frames(5));
        // A song known only to the app's store and not to the media library; its album id 3 comes
        // back below as the album_id extra.
        SongStore.create(RuntimeEnvironment.getApplication()).insertSongFiles(Collections.singletonList(
                new SongFile(0, "Scanned song", "Someone", "Album", 3, 0, 130, scanned.getPath(), true, tmp.getRoot().getPath(), 0, false)));
        ActivityController<ChooseSongActivity> controller = Robolectric.buildActivity(ChooseSongActivity.class).setup();
        ChooseSongActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // One library song plus one store song.
        assertEquals(2, list.getAdapter().getItemCount());
        // The asserts below show that position 1 is the store song.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Started for a result with request code 1, carrying the file path as data and the title
        // and album id as extras.
        assertEquals(1, started.requestCode);
        assertEquals(RingtoneEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(scanned.getPath(), started.intent.getDataString());
        assertEquals("Scanned song", started.intent.getStringExtra("song_name"));
        assertEquals(3L, started.intent.getLongExtra("album_id", 0));
        // a media library change (DETECT_FILE) reloads the list, also while the editor covers it;
        // the receiver is registered once however often the screen resumes
        Intent detect = new Intent("com.music.mp3player.musicplayer.DETECT_FILE");
        // Ending paused means the broadcast below reaches the list while the screen is not
        // resumed.
        controller.pause().resume().pause();
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(detect).size());
        addToMediaStore("New song");
        activity.sendBroadcast(detect);
        // Runs the work posted by the broadcast before the screen resumes.
        shadowOf(getMainLooper()).idle();
        controller.resume();
        // Three rows: the two from before plus the song added after the screen was built.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    @Test
    public void deniedStorageOffersTheAppSettings() {
        ChooseSongActivity activity = Robolectric.buildActivity(ChooseSongActivity.class).setup().get();
        // With no grant, setup records the permission request as a start for result with code 124,
        // the code answered below.
        assertEquals(124, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A denial for that same request code leads to the dialog checked next.
        activity.onRequestPermissionsResult(124, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.open_app_grant_permission), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the started activity is read.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
    }

    /**
     * Writes a five-frame MP3 under the temporary folder and inserts a media library row for it,
     * with the file path in _data and is_music set to 1.
     */
    private void addToMediaStore(String title) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_data", Mp3Fixture.write(tmp.newFile(title + ".mp3"), Mp3Fixture.frames(5)).getPath());
        values.put("title", title);
        values.put("artist", "Artist");
        values.put("album", "Album");
        values.put("is_music", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
