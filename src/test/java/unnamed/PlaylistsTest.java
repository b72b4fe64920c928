/*
 * Drives the playlists and favourites screens end to end under Robolectric. MainActivity runs
 * against a media store served by MediaStoreProvider that holds three empty MP3 files, a bound
 * PlaybackService, and two playlists written straight to the database. Tests click rows, popup
 * menus and dialog buttons, then run the main looper with idle. They check both the on-screen
 * adapters and the rows in playlist, playlist_info and favorites, read through the column helper.
 * On the playlists tab, row positions are one higher than playlist order because row 0 is the
 * create row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.MusicPicker;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

/** Playlists and favourites (issue 8), through MainActivity's playlists tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    private Application app;
    private PlaybackService service;
    private MainActivity activity;
    private List<Song> songs;
    private long rockId;
    private long jazzId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before anything reads the media store or the external
        // folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each of these classes holds a static instance. Clearing all three makes them rebuild
        // against this test's application and provider.
        for (Class<?> type : new Class<?>[]{PlaylistStore.class, SongLibrary.class, SortSettings.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        SortSettings.init(app);
        // Registers MediaStoreProvider under the media authority, so the content-resolver inserts
        // below are answered by it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File folder = new File(FolderBrowserFragment.externalRoot, "Rock");
        folder.mkdirs();
        // Each song is a real, empty file so the folder browser can find it. ShadowMediaPlayer is
        // told each one lasts 60000 ms with no preparation delay, so playback can start on it.
        for (String title : new String[]{"Alpha", "Bravo", "Charlie"}) {
            File file = new File(folder, title + ".mp3");
            file.createNewFile();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ContentValues v = new ContentValues();
            v.put("title", title);
            v.put("artist", "Ann");
            v.put("album", "Days");
            v.put("duration", 60000);
            v.put("_data", file.getAbsolutePath());
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
        // Passing -1 is expected to return every song. Exactly three confirms the inserts were
        // seen before playlists are built from these songs.
        songs = SongLibrary.getInstance(app).getSongsByGenre(-1);
        assertEquals(3, songs.size());
        // Rock holds Alpha, Bravo and Charlie in that order; Jazz holds only Alpha. Alpha sitting
        // in both lets later tests check that a removal or an add touches only one playlist.
        rockId = playlist("Rock", 0, 1, 2);
        jazzId = playlist("Jazz", 0);
        // The service is created first and its binder is registered for binds to PlaybackService.
        // MainActivity's bind therefore reaches this very service, whose queue and current song
        // the tests read.
        service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(new Intent()));
        // setup runs create, start and resume; idle then lets posted work and loads finish.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Looks up a song by title among the loaded songs. An unknown title fails with that title as
     * the message.
     */
    private Song song(String title) {
        for (Song s : songs) {
            if (s.title.equals(title)) return s;
        }
        throw new AssertionError(title);
    }

    /**
     * Writes a playlist straight to the database, bypassing the UI. It inserts one playlist row,
     * then one playlist_info row for each index into Alpha, Bravo and Charlie, in the order given.
     * It returns the new playlist_id; for example, playlist("Rock", 0, 1, 2) adds three rows in
     * that order.
     */
    private long playlist(String name, int... songIndexes) {
        MusicDatabase db = new MusicDatabase(app);
        SQLiteDatabase d = db.openDatabase();
        ContentValues v = new ContentValues();
        v.put("playlist_name", name);
        long id = d.insert("playlist", null, v);
        for (int i : songIndexes) {
            Song s = song(new String[]{"Alpha", "Bravo", "Charlie"}[i]);
            v = new ContentValues();
            v.put("playlist_id", id);
            v.put("song_id", s.id);
            v.put("title", s.title);
            v.put("artist", s.artist);
            v.put("duration", s.duration);
            v.put("_data", s.path);
            d.insert("playlist_info", null, v);
        }
        db.closeDatabase();
        return id;
    }

    /** Column 0 of a query on the app's database, in row order. */
    private List<String> column(String sql, Object... args) {
        MusicDatabase db = new MusicDatabase(app);
        // rawQuery only binds strings, so each argument is turned into one; a long id of 5 binds
        // as "5".
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        Cursor c = db.openDatabase().rawQuery(sql, a);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(0));
        c.close();
        db.closeDatabase();
        return values;
    }

    private List<String> playlistTitles(long id) {
        // Ordering by _id gives the saved song order, so a reorder counts as saved only if it
        // shows up in this order.
        return column("SELECT title FROM playlist_info WHERE playlist_id = ? ORDER BY _id", id);
    }

    private static void idle() {
        // Runs the main looper 40 times with 10 ms sleeps in between, about 400 ms in all, giving
        // background work time to post its results back. An interrupt ends the wait early.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Returns the first of MainFragment's child fragments that has the given type. If none
     * matches, the test fails with the type's simple name.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : MainFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static View row(View root, int position) {
        return row((RecyclerView) root.findViewById(R.id.list_view), position);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out, so it is given a 1080 by
        // 1920 frame first. A position outside that frame or past the end has no holder, and the
        // itemView lookup throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private PlaylistListFragment listTab() {
        return tab(PlaylistListFragment.class);
    }

    /**
     * Clicks the row's more button, then fires the chosen item straight at the latest popup's
     * click listener, since the popup shows no real window to click in.
     */
    private void playlistMenu(int position, int itemId) {
        row(listTab().getView(), position).findViewById(R.id.action_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Finds a support DialogFragment by tag in the given manager. A missing tag throws on the
     * getDialog call.
     */
    private Dialog dialog(android.support.v4.app.FragmentManager manager, String tag) {
        return ((android.support.v4.app.DialogFragment) manager.findFragmentByTag(tag)).getDialog();
    }

    /**
     * Tapping a playlist row is expected to put the detail screen in R.id.container, which is read
     * back from there after idling.
     */
    private PlaylistDetailFragment open(int position) {
        row(listTab().getView(), position).performClick();
        idle();
        return (PlaylistDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void tabListsPlaylistsAfterTheCreateRow() {
        View root = listTab().getView();
        // Three items: the create row, then Rock and Jazz. The create row hides its more button;
        // playlist rows show theirs.
        assertEquals(3, listTab().adapter.getItemCount());
        assertEquals("Create new playlist", text(row(root, 0), R.id.name));
        assertEquals(View.GONE, row(root, 0).findViewById(R.id.action_more).getVisibility());
        assertEquals("Rock", text(row(root, 1), R.id.name));
        assertEquals(View.VISIBLE, row(root, 1).findViewById(R.id.action_more).getVisibility());
        assertEquals("Jazz", text(row(root, 2), R.id.name));
    }

    @Test
    public void createRefusesAnEmptyOrTakenName() {
        row(listTab().getView(), 0).performClick();
        idle();
        Dialog d = dialog(listTab().getChildFragmentManager(), "create_playlist");
        EditText name = (EditText) d.findViewById(R.id.playlist_name);
        // A name of only spaces counts as empty. A taken name is refused and the dialog stays
        // open. " Pop " is trimmed before saving and becomes the third playlist, shown at row 3.
        name.setText("  ");
        d.findViewById(R.id.action_ok).performClick();
        assertEquals(app.getString(R.string.playlistNameEmpty), String.valueOf(name.getError()));
        name.setText("Rock");
        d.findViewById(R.id.action_ok).performClick();
        assertEquals(app.getString(R.string.playlistNameExist), String.valueOf(name.getError()));
        assertTrue(d.isShowing());
        name.setText(" Pop ");
        d.findViewById(R.id.action_ok).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Rock", "Jazz", "Pop"), column("SELECT playlist_name FROM playlist ORDER BY playlist_id"));
        assertEquals("Pop", text(row(listTab().getView(), 3), R.id.name));
    }

    @Test
    public void renameKeepsTheIdAndRefreshesTheList() {
        // Rename reuses the name dialog under its own tag, with the rename title and the current
        // name filled in.
        playlistMenu(1, R.id.action_rename);
        Dialog d = dialog(listTab().getChildFragmentManager(), "rename_playlist");
        assertEquals(app.getString(R.string.rename_playlist), ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        EditText name = (EditText) d.findViewById(R.id.playlist_name);
        assertEquals("Rock", name.getText().toString());
        name.setText("Blues");
        d.findViewById(R.id.action_ok).performClick();
        idle();
        // The row is updated in place: rockId still finds it, and the playlist count stays at two.
        assertEquals(Arrays.asList("Blues"), column("SELECT playlist_name FROM playlist WHERE playlist_id = ?", rockId));
        assertEquals(2, column("SELECT * FROM playlist").size());
        assertEquals("Blues", text(row(listTab().getView(), 1), R.id.name));
    }

    @Test
    public void deleteRemovesThePlaylistAndItsSongs() {
        // The positive button of the confirmation alert performs the delete.
        playlistMenu(1, R.id.action_remove);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Jazz"), column("SELECT playlist_name FROM playlist"));
        // Rock's playlist_info rows go with it, while Alpha's row in Jazz stays. The adapter drops
        // to the create row plus Jazz.
        assertTrue(playlistTitles(rockId).isEmpty());
        assertEquals(Arrays.asList("Alpha"), playlistTitles(jazzId));
        assertEquals(2, listTab().adapter.getItemCount());
    }

    @Test
    public void playQueuesThePlaylistSongs() {
        // Play from the menu queues all three Rock songs and starts with the first one, Alpha,
        // without opening the detail screen.
        playlistMenu(1, R.id.action_play);
        assertEquals(3, service.queue.size());
        assertEquals("Alpha", service.currentSong.title);
    }

    @Test
    public void openShowsTheSongsAndPlaysTheTappedOne() {
        PlaylistDetailFragment detail = open(1);
        View root = detail.getView();
        assertEquals("Rock", text(root, R.id.playlist_name));
        // Row 1 is Bravo, the second song. Its 60000 ms duration is shown as 1:00.
        assertEquals(3, detail.adapter.getItemCount());
        assertEquals("Bravo", text(row(root, 1), R.id.title));
        assertEquals("Ann", text(row(root, 1), R.id.artist));
        assertEquals("1:00", text(row(root, 1), R.id.duration));
        // Tapping the song_info area plays Bravo with the whole playlist queued, not just that one
        // song.
        row(root, 1).findViewById(R.id.song_info).performClick();
        idle();
        assertEquals("Bravo", service.currentSong.title);
        assertEquals(3, service.queue.size());
    }

    @Test
    public void removingASongLeavesItInOtherPlaylists() {
        PlaylistDetailFragment detail = open(1);
        // Removing Alpha from Rock deletes only Rock's row for it; Jazz's row for the same song
        // stays.
        row(detail.getView(), 0).findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals(2, detail.adapter.getItemCount());
        assertEquals(Arrays.asList("Bravo", "Charlie"), playlistTitles(rockId));
        assertEquals(Arrays.asList("Alpha"), playlistTitles(jazzId));
    }

    /** Presses row 0's drag handle and moves it below row 1, as a finger would. */
    private void dragFirstRowDown(PlaylistDetailFragment detail) {
        // The press lands at x = 20, near the row's left edge, in the middle of row 0. Ten moves
        // of 0.15 row heights each, 20 ms apart, carry it down 1.5 rows in all, and the finger
        // lifts at 300 ms past row 1's middle.
        RecyclerView list = (RecyclerView) detail.getView().findViewById(R.id.list_view);
        View first = row(detail.getView(), 0);
        int height = first.getHeight();
        float x = 20, y = height / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * height * 0.15f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 1.5f * height, 0));
        idle();
    }

    @Test
    public void dragReorderIsSaved() {
        // After the drag, Alpha is second both in the adapter and in the saved _id order. refresh
        // reloads the list, and Bravo on top afterwards shows the order was written to the
        // database, not just kept in memory.
        PlaylistDetailFragment detail = open(1);
        dragFirstRowDown(detail);
        assertEquals("Alpha", detail.adapter.songs.get(1).title);
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), playlistTitles(rockId));
        detail.refresh();
        idle();
        assertEquals("Bravo", text(row(detail.getView(), 0), R.id.title));
    }

    @Test
    public void musicPickerAddsTheTickedSongsOnce() {
        // Position 2 is Jazz. Its add button starts MusicPicker for a result, and the picker is
        // built from that same intent.
        PlaylistDetailFragment detail = open(2);
        detail.getView().findViewById(R.id.action_add_songs).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MusicPicker.class.getName(), started.getComponent().getClassName());
        MusicPicker picker = Robolectric.buildActivity(MusicPicker.class, started).setup().get();
        View pickerRoot = picker.getWindow().getDecorView();
        // Alpha is already in Jazz; Charlie is ticked through the search filter.
        row(pickerRoot, 0).performClick();
        new MusicPickerQueryListener(picker).onQueryTextChange("char");
        idle();
        // The "char" filter leaves one row, Charlie, at position 0, which is the row tapped next.
        assertEquals(1, MusicPicker.getAdapter(picker).getItemCount());
        row(pickerRoot, 0).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed back to the activity by hand through the shadow.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        // Alpha was ticked but is already in Jazz, so only Charlie is appended.
        assertEquals(Arrays.asList("Alpha", "Charlie"), playlistTitles(jazzId));
        assertEquals(2, detail.adapter.getItemCount());
    }

    private PlaylistPickerDialog picker(Fragment host) {
        // The playlist picker is a dialog fragment in the host's child fragment manager, under the
        // pick_playlist tag.
        return (PlaylistPickerDialog) host.getChildFragmentManager().findFragmentByTag("pick_playlist");
    }

    private void pick(Fragment host, int position) {
        // Picker rows list playlists only, with no create row: 0 is Rock, 1 is Jazz, and 2 is any
        // playlist added later.
        row((RecyclerView) picker(host).getDialog().findViewById(R.id.recycler_view), position).performClick();
        idle();
    }

    @Test
    public void pickerAddsASongOnlyOnceAndHasNoMoreButtons() {
        FolderBrowserFragment folders = tab(FolderBrowserFragment.class);
        // Bravo is sent to Jazz through the picker twice, yet Jazz must end with a single Bravo
        // row after Alpha. Picker rows also hide the more button.
        FolderBrowserFragment.showPlaylistPicker(folders, song("Bravo"));
        idle();
        View pickerRow = row((RecyclerView) picker(folders).getDialog().findViewById(R.id.recycler_view), 1);
        assertEquals("Jazz", text(pickerRow, R.id.name));
        assertEquals(View.GONE, pickerRow.findViewById(R.id.action_more).getVisibility());
        pick(folders, 1);
        FolderBrowserFragment.showPlaylistPicker(folders, song("Bravo"));
        idle();
        pick(folders, 1);
        assertEquals(Arrays.asList("Alpha", "Bravo"), playlistTitles(jazzId));
    }

    @Test
    public void pickerAddsAFolderAndAnAlbum() {
        FolderBrowserFragment folders = tab(FolderBrowserFragment.class);
        folders.getView().findViewById(R.id.ll_internal).performClick();
        idle();
        RecyclerView list = folders.getView().findViewById(R.id.browser_list);
        // The list row for the Rock folder sits one after the folder's index in the adapter's
        // files.
        row(list, folders.folderAdapter.files.indexOf(new File(FolderBrowserFragment.externalRoot, "Rock")) + 1).findViewById(R.id.action_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Song-only entries are not offered for a folder.
        assertNull(menu.getMenu().findItem(R.id.action_navigation_item_share));
        assertNull(menu.getMenu().findItem(R.id.action_delete));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_add_to_playlist));
        idle();
        // Adding the folder to Jazz brings in all three songs, with Alpha kept to a single row,
        // giving Alpha, Bravo, Charlie.
        pick(folders, 1);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), playlistTitles(jazzId));
        // The new empty playlist is third, so it is at picker position 2. The album Days by Ann
        // holds all three songs, and all three are added.
        long emptyId = playlist("Empty");
        AlbumListFragment albums = tab(AlbumListFragment.class);
        AlbumListFragment.showPlaylistPicker(albums, new Album(songs.get(0).albumId, "Days", "Ann", 0, 3));
        idle();
        pick(albums, 2);
        assertEquals(3, playlistTitles(emptyId).size());
    }

    @Test
    public void newPlaylistFromThePickerReturnsToThePicker() {
        FolderBrowserFragment folders = tab(FolderBrowserFragment.class);
        FolderBrowserFragment.showPlaylistPicker(folders, song("Charlie"));
        idle();
        // The new-playlist button opens the create dialog on the activity's fragment manager, not
        // the picker's.
        picker(folders).getDialog().findViewById(R.id.new_playlist).performClick();
        idle();
        Dialog create = dialog(activity.getSupportFragmentManager(), "create_playlist");
        ((EditText) create.findViewById(R.id.playlist_name)).setText("Fresh");
        create.findViewById(R.id.action_ok).performClick();
        idle();
        // After saving, the picker stays up with Fresh as its third row. The playlists tab also
        // shows four rows, counting its create row.
        assertTrue(picker(folders).getDialog().isShowing());
        assertEquals(3, picker(folders).adapter.getItemCount());
        assertEquals(4, listTab().adapter.getItemCount());
        pick(folders, 2);
        // Fresh was created through the UI, so its id is looked up by name; column returns
        // strings, hence the parse.
        long freshId = Long.parseLong(column("SELECT playlist_id FROM playlist WHERE playlist_name = ?", "Fresh").get(0));
        assertEquals(Arrays.asList("Charlie"), playlistTitles(freshId));
    }

    @Test
    public void favouritesPlayRemoveAndReorderOnTheirOwnTable() {
        // Favourites live in their own favorites table, which keeps the file in a path column, and
        // are filled here straight through FavoritesStore.
        FavoritesStore store = new FavoritesStore(app);
        SQLiteDatabase db = store.openDatabase();
        for (String title : new String[]{"Alpha", "Bravo", "Charlie"}) {
            ContentValues v = new ContentValues();
            v.put("song_id", song(title).id);
            v.put("title", title);
            v.put("artist", "Ann");
            v.put("duration", 60000);
            v.put("path", song(title).path);
            db.insert("favorites", null, v);
        }
        store.closeDatabase();
        // The favourites menu item opens the same detail fragment, titled with the favourites
        // string and with no add-songs button.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_favourites));
        idle();
        PlaylistDetailFragment detail = (PlaylistDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View root = detail.getView();
        assertEquals(app.getString(R.string.menu_favourites), text(root, R.id.playlist_name));
        assertEquals(View.GONE, root.findViewById(R.id.action_add_songs).getVisibility());
        row(root, 2).findViewById(R.id.song_info).performClick();
        idle();
        assertEquals("Charlie", service.currentSong.title);
        // Tapping row 2 played Charlie. Deleting row 0 removes Alpha from favorites only, and Rock
        // keeps all three songs.
        row(root, 0).findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals(Arrays.asList("Bravo", "Charlie"), column("SELECT title FROM favorites ORDER BY _id"));
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), playlistTitles(rockId));
        // The drag swaps the two remaining favourites, so their _id order becomes Charlie, Bravo.
        dragFirstRowDown(detail);
        assertEquals(Arrays.asList("Charlie", "Bravo"), column("SELECT title FROM favorites ORDER BY _id"));
        // existsInDatabase by path is true for Bravo, still a favourite, and false for the removed
        // Alpha.
        assertTrue(ActivityHelper.existsInDatabase(app, song("Bravo").path));
        assertFalse(ActivityHelper.existsInDatabase(app, song("Alpha").path));
    }
}
