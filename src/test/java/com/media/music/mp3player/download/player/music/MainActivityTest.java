/*
 * Checks the main screen on a fixed 360x640 dp xhdpi configuration, with four sample songs written
 * to a temporary Music folder and put in the media store before each test. The tests cover the tab
 * titles and song rows and the open_tab extra that opens an artist. They also check that playback
 * starts through the player after a row tap, after a VIEW intent for a file or a media URI, and
 * after a playSongs call made before the player exists.
 */
package com.media.music.mp3player.download.player.music;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import mediastore.SampleMusic;
import unnamed.SongLibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void fillLibrary() throws Exception {
        // Each test gets a new folder from the rule, so every test starts from the same four
        // songs.
        Start.fillMediaStore(SampleMusic.write(tmp.newFolder("Music")));
    }

    @Test
    public void startShowsSixTabsAndTheLibrarySongs() {
        MainActivity activity = Start.startMainActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        // The six tab titles in order, in upper case.
        assertEquals(Arrays.asList("SONGS", "ALBUMS", "ARTISTS", "PLAYLISTS", "GENRES", "FOLDERS"), Start.tabTitles(activity));
        // Shuffle header, then the songs by title.
        assertEquals(Arrays.asList("Shuffle - 4 songs", "Bell Tone | Solo Artist | 0:02", "Evening Tide | The Quiet Band | 0:03",
                "Morning Light | The Quiet Band | 0:04", "Night Walk | Solo Artist | 0:05"), Start.songRows(activity));
    }

    @Test
    public void tappingASongPlaysIt() {
        MainActivity activity = Start.startMainActivity(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = Start.songList(activity);

        // Child 0 is the shuffle header, so child 4 is the fourth song by title, Night Walk.
        list.getChildAt(4).performClick();
        // Runs the posted playback work before the player's state is read.
        shadowOf(getMainLooper()).idle();

        assertEquals("Night Walk", activity.player.currentSong.title);
        assertTrue(activity.player.playing);
        // The whole list of four songs is queued, not only the tapped one.
        assertEquals(4, activity.player.queue.size());
        assertEquals("Night Walk", ((TextView) activity.findViewById(R.id.song_title)).getText().toString());
    }

    @Test
    public void viewIntentPlaysTheHandedOverFile() throws Exception {
        // A file outside the library, as a file manager hands it over.
        File file = new File(SampleMusic.write(tmp.newFolder("Download")), "Evening_Tide.mp3");
        // ShadowMediaPlayer can prepare only sources it has media info for: 3000 ms long, prepared
        // with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        MainActivity activity = Start.startMainActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/mpeg"));

        assertEquals(file.getAbsolutePath(), activity.player.currentSong.path);
        assertTrue(activity.player.playing);
        // Only the handed-over file is queued, and the playback screen is opened.
        assertEquals(1, activity.player.queue.size());
        assertEquals(PlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewIntentWithAMediaUriPlaysThatLibrarySong() {
        long id = SongLibrary.getInstance(RuntimeEnvironment.getApplication()).getSongByPath("Morning_Light.mp3").id;

        MainActivity activity = Start.startMainActivity(new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)));

        assertEquals(id, activity.player.currentSong.id);
        assertTrue(activity.player.playing);
    }

    @Test
    public void playRequestMadeBeforeTheServiceIsBoundWaitsForIt() {
        // Built but not yet created, so the playback service can be registered before onCreate
        // runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity activity = controller.get();
        Start.registerPlaybackService();
        controller.create();
        // The player is still null here, so the playSongs call below comes before it exists.
        assertNull(activity.player);

        // Index 1 of the library list; the assert shows it is Evening Tide.
        activity.playSongs(SongLibrary.getInstance(activity).getSongsByGenre(-1), 1);
        controller.start().resume().visible();
        // Runs pending main-looper work, after which the waiting request has played.
        shadowOf(getMainLooper()).idle();

        assertEquals("Evening Tide", activity.player.currentSong.title);
        assertTrue(activity.player.playing);
    }

    @Test
    public void openTabExtraShowsTheArtist() {
        long artistId = SongLibrary.getInstance(RuntimeEnvironment.getApplication()).getSongByPath("Night_Walk.mp3").id;
        // The song id found by path is turned into that song's artist id.
        artistId = SongLibrary.getInstance(RuntimeEnvironment.getApplication()).getArtistId(artistId);

        // The intent has no action, so only the open_tab and _id extras pick the screen.
        MainActivity activity = Start.startMainActivity(new Intent().putExtra("open_tab", "open_artist").putExtra("_id", artistId));

        // The fragment in R.id.container is identified by its simple class name.
        assertEquals("ArtistFragment", activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
    }
}
