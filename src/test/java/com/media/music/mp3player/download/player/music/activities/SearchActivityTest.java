/*
 * Drives the search screen under Robolectric against three songs inserted into a content provider
 * registered for the "media" authority. Each song is backed by an empty file that
 * ShadowMediaPlayer treats as a one-minute track. setUp resets the SongLibrary and SortSettings
 * singletons, fills the store and binds a real PlaybackService before it builds the activity, so
 * the activity finds both the songs and the service on creation. Each test types a query and
 * drains the main looper, then reads the adapter, lays out rows, and clicks them or their popup
 * menus. It then checks the service's queue, current song and started activities.
 */
package com.media.music.mp3player.download.player.music.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.lang.reflect.Field;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.SongLibrary;
import unnamed.SortSettings;

/** Search as you type, play a result, act on a result (issue 6), on the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Application app;
    private PlaybackService service;
    private SearchActivity activity;
    /**
     * Folder under the app's files directory that holds the song files; the delete test checks
     * these paths on disk.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both singletons keep their object in a static field named "instance"; nulling it makes
        // each test build a fresh one on this test's application rather than reuse one tied to an
        // earlier test.
        for (Class<?> type : new Class<?>[]{SongLibrary.class, SortSettings.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        SortSettings.init(app);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        folder = new File(app.getFilesDir(), "music");
        folder.mkdirs();
        addSong("Morning", "Ann");
        addSong("Evening", "Bob");
        addSong("Annabel", "Cy");
        service = Robolectric.setupService(PlaybackService.class);
        // Makes bindService for PlaybackService hand back this service's binder, so the activity
        // drives the same object the assertions read.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(new Intent()));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
    }

    /**
     * Registers a 60000 ms media info for the file's path so the shadow player can prepare it,
     * then inserts a row whose _data points at the file; all three songs share the album "Days".
     */
    private void addSong(String title, String artist) throws Exception {
        File file = new File(folder, title + ".mp3");
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", "Days");
        v.put("duration", 60000);
        v.put("_data", file.getAbsolutePath());
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Runs the main looper 50 times with 10 ms sleeps, about half a second, so work done on
     * background threads has time to post back; an interrupt ends the wait early without
     * rethrowing.
     */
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

    private void type(String query) {
        // The false argument sets the text without submitting it, so results come from the
        // search-as-you-type path.
        SearchActivity.getSearchView(activity).setQuery(query, false);
        idle();
    }

    /**
     * The list has no size in a test until it is measured; laying it out at 1080×1920 makes it
     * bind view holders. A position that was not laid out gives a null holder, so this throws.
     */
    private View row(int position) {
        RecyclerView list = SearchActivity.getListView(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Song result(int position) {
        return (Song) SearchActivity.getResultsAdapter(activity).getItem(position);
    }

    /**
     * Opens the row's popup through its more button, then calls the popup's listener directly with
     * the chosen item, the route a tap on the item would take.
     */
    private void menuAction(int position, int itemId) {
        row(position).findViewById(R.id.action_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /**
     * "ann" matches Annabel by title and Morning by its artist Ann, while Evening by Bob matches
     * neither, which gives two results; matching lowercase "ann" against "Ann" shows case is
     * ignored.
     */
    @Test
    public void typingListsSongsWhoseTitleOrArtistMatches() {
        type("ann");
        assertEquals(2, SearchActivity.getResultsAdapter(activity).getItemCount());
        assertEquals("Annabel", result(0).title);
        assertEquals("Ann", result(1).artist);
        assertEquals(View.GONE, SearchActivity.getEmptyView(activity).getVisibility());
    }

    /**
     * "zzz" matches no title or artist, so the empty view replaces the list.
     */
    @Test
    public void aQueryMatchingNothingShowsTheEmptyView() {
        type("zzz");
        assertEquals(0, SearchActivity.getResultsAdapter(activity).getItemCount());
        assertEquals(View.VISIBLE, SearchActivity.getEmptyView(activity).getVisibility());
        assertEquals(View.GONE, SearchActivity.getListView(activity).getVisibility());
    }

    @Test
    public void tappingAResultPlaysOnlyItAndOpensNowPlaying() {
        type("even");
        // A tap that lands while the results are being replaced has no row and is ignored.
        View stale = row(0);
        // After notifyDataSetChanged, RecyclerView reports no adapter position for existing
        // holders until the next layout, which is the case the click handler must skip.
        SearchActivity.getResultsAdapter(activity).notifyDataSetChanged();
        stale.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A fresh layout gives a row with a position; the one-entry queue shows that only the
        // tapped result is queued, not every result.
        row(0).performClick();
        idle();
        assertEquals("Evening", service.currentSong.title);
        assertEquals(1, service.queue.size());
        assertTrue(service.playing);
        assertEquals(PlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Results are Annabel (0) and Morning (1). The stale add-to-queue leaves the queue empty and a
     * fresh one queues Annabel. Tapping row 1 plays Morning, and deleting Morning after confirming
     * removes its file, clears the service's current song and shows the success toast.
     */
    @Test
    public void resultMenuQueuesAndDeletesClearingThePlayingSong() {
        type("ann");
        // So is a menu action on a row whose results are being replaced.
        row(0).findViewById(R.id.action_more).performClick();
        SearchActivity.getResultsAdapter(activity).notifyDataSetChanged();
        // This popup was opened before notifyDataSetChanged, so its item runs while the row has no
        // position.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_add_to_queue));
        assertTrue(service.queue.isEmpty());
        menuAction(0, R.id.action_add_to_queue);
        assertEquals("Annabel", service.queue.get(0).title);
        row(1).performClick();
        idle();
        Song morning = service.currentSong;
        assertEquals("Morning", morning.title);
        menuAction(1, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(morning.path).exists());
        assertNull(service.currentSong);
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The search reran without the deleted song.
        assertEquals(1, SearchActivity.getResultsAdapter(activity).getItemCount());
    }
}
