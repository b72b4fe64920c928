/*
 * Runs MainActivity's library tabs under Robolectric on a fixed library: five MediaStore songs
 * (Echo inside Sub/), two genres, and Foxtrot under Hidden/, known only to the app's SongStore.
 * setUp resets singletons and rebuilds the files under externalRoot/Music. Only start() creates
 * the service and activity, so a test can change the store first. Most tests find a tab's
 * fragment, lay out its RecyclerView to reach a row, click rows or popup items and drain the main
 * looper. They then check adapters, SortSettings, the bound PlaybackService, files on disk and
 * registered receivers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.os.strictmode.FileUriExposedViolation;
import android.os.strictmode.Violation;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;
import com.media.music.mp3player.download.player.music.model.SongFile;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The library tabs of MainActivity on songs held by the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    private Application app;
    private File music;
    private PlaybackService service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Ids of the Rock and Jazz genre rows, kept so a test can delete them before the activity
     * starts.
     */
    private long[] genres;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // App-wide singletons would keep the previous test's application.
        clearStatic(SongLibrary.class);
        clearStatic(SortSettings.class);
        SortSettings.init(app);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The Music folder is wiped before the files are made, so files left or deleted by an
        // earlier test do not change listings and counts.
        music = new File(FolderBrowserFragment.externalRoot, "Music");
        delete(music);
        long alpha = addSong("Alpha", "Zed", "Mid", 2001, "");
        long bravo = addSong("Bravo", "Ann", "Zen", 1999, "");
        long charlie = addSong("Charlie", "Moe", "Ace", 2005, "");
        addSong("Delta", "Zed", "Nox", 2003, "");
        // An empty dir puts a song directly in Music; "Sub/" puts Echo one level down, so the
        // folder tab sees it only inside Sub.
        addSong("Echo", "Ann", "Zen", 1999, "Sub/");
        // Rock holds Alpha and Bravo and Jazz holds Charlie; Delta and Echo belong to no genre.
        genres = new long[]{genre("Rock", alpha, bravo), genre("Jazz", charlie)};
        // One song known only to the app's own table (id -1 and below).
        File foxtrot = touch("Hidden/foxtrot.mp3");
        // The SongFile goes straight to SongStore with no MediaStore row; the tabs are expected to
        // list it after the MediaStore songs.
        SongStore.create(app).insertSongFiles(Collections.singletonList(new SongFile(0, "Foxtrot", "Kim", "Kite", 0, 1, 1000,
                foxtrot.getAbsolutePath(), true, foxtrot.getParent(), 0, false)));
    }

    /**
     * Depth-first: listFiles is null for a plain or missing file, so the loop is skipped and only
     * the delete runs; failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /**
     * Inserts the genre, takes its id from the returned URI, then adds one members row per audio
     * id under that genre; with no members the genre stays empty.
     */
    private long genre(String name, long... members) {
        long id = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values("name", name)));
        for (long member : members) {
            ContentValues v = new ContentValues();
            v.put("audio_id", member);
            app.getContentResolver().insert(MediaStore.Audio.Genres.Members.getContentUri("external", id), v);
        }
        return id;
    }

    /**
     * Nulling the static "instance" field makes the next init or getInstance build a fresh object
     * on this test's application.
     */
    private static void clearStatic(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static ContentValues values(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    /**
     * Names are relative to the Music folder. Missing parents are created, and a 60000 ms media
     * info is registered so the shadow player can prepare the file.
     */
    private File touch(String name) throws Exception {
        File file = new File(music, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    /**
     * The file name is the lowercased title inside dir; for example, ("Echo", "Sub/") gives
     * Music/Sub/echo.mp3. The 60000 ms duration shows as "1:00", and the returned id is parsed
     * from the inserted row's URI.
     */
    private long addSong(String title, String artist, String album, int year, String dir) throws Exception {
        ContentValues v = values("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("year", year);
        v.put("duration", 60000);
        v.put("is_music", 1);
        v.put("_data", touch(dir + title.toLowerCase() + ".mp3").getAbsolutePath());
        return ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    /** MainActivity with a bound PlaybackService, as the launcher starts it. */
    private void start() {
        service = Robolectric.setupService(PlaybackService.class);
        // The binding exists before the activity is built, so the activity's bindService connects
        // to this service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(new Intent()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Counts registered receivers that are instances of type, so a receiver registered twice shows
     * as 2.
     */
    private int registered(Class<?> type) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            count += type.isInstance(wrapper.broadcastReceiver) ? 1 : 0;
        }
        return count;
    }

    /**
     * The same 50 rounds of idle and 10 ms sleep, plus a last idle that runs work posted during
     * the final sleep; an interrupt returns early and skips it.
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the fragment in R.id.container and returns the child whose class equals type exactly,
     * so subclasses do not match; the unchecked cast rests on that class test.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(Class<T> type) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return (T) f;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * A 4000-pixel height lays out more rows than a phone screen would, so positions further down
     * still get view holders; a position still not laid out makes this throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The folder list's row showing this file name. */
    private static View fileRow(FolderBrowserFragment folders, String name) {
        // Adapter position is i + 1 because the adapter's first row comes before the files; the
        // AssertionError names a file that is not listed.
        RecyclerView list = folders.getView().findViewById(R.id.browser_list);
        for (int i = 0; i < folders.folderAdapter.files.size(); i++) {
            if (folders.folderAdapter.files.get(i).getName().equals(name)) {
                return row(list, i + 1);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    private static void select(Fragment fragment, int itemId) {
        fragment.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
    }

    /** The popup opened by the row's more button, with the item chosen. */
    private static void menuAction(View moreButton, int itemId) {
        moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Compares the keys against a case-insensitive sort of themselves, reversed for descending.
     */
    private static void assertSorted(List<String> keys, boolean ascending) {
        List<String> sorted = new ArrayList<>(keys);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        if (!ascending) {
            Collections.reverse(sorted);
        }
        assertEquals(sorted, keys);
    }

    /**
     * Titles come in order with Foxtrot from the app table last. The header at position 0 counts
     * all six songs, and row 1 shows 60000 ms as "1:00".
     */
    @Test
    public void songsTabListsLibraryThenAppSongsWithFastScroll() {
        start();
        SongListFragment songs = tab(SongListFragment.class);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot"), titles(songs.songAdapter.songs));
        RecyclerView list = songs.getView().findViewById(R.id.list_view);
        assertTrue(list instanceof FastScrollRecyclerView);
        assertEquals("Shuffle - 6 songs", ((TextView) row(list, 0).findViewById(R.id.text_view_shuffle)).getText().toString());
        assertEquals("1:00", ((TextView) row(list, 1).findViewById(R.id.duration)).getText().toString());
        // Adapter position 2 is the second song (the header is position 0).
        assertEquals("B", songs.songAdapter.getSectionName(2));
    }

    /**
     * For each expected direction, every sort order is picked. The keys of the library's genre -1
     * list are then checked in that direction; deleteOfAnAppTableSongRemovesItsRow expects that
     * list to hold every song.
     */
    @Test
    public void songSortOrdersAndDirectionsAreKept() {
        start();
        SongListFragment songs = tab(SongListFragment.class);
        int[] orders = {R.id.action_sort_by_album, R.id.action_sort_by_artist, R.id.action_sort_by_title};
        for (boolean ascending : new boolean[]{true, false}) {
            for (int order : orders) {
                select(songs, order);
                List<String> keys = new ArrayList<>();
                for (Song s : SongLibrary.getInstance(app).getSongsByGenre(-1)) {
                    keys.add(order == R.id.action_sort_by_album ? s.album : order == R.id.action_sort_by_artist ? s.artist : s.title);
                }
                assertSorted(keys, ascending);
            }
            select(songs, ascending ? R.id.action_sort_ascending : R.id.action_sort_descending);
        }
        // Title is the last order picked in each pass; its key is what SortSettings keeps, and the
        // adapter ends back in title order.
        assertEquals("title_key", SortSettings.getInstance().getSongSortOrder());
        assertTrue(SortSettings.getInstance().isSongSortAscending());
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot"), titles(songs.songAdapter.songs));
    }

    /**
     * The header at position 0 queues all six songs from both sources with shuffle on.
     */
    @Test
    public void shuffleHeaderPlaysAllSongs() {
        start();
        RecyclerView list = tab(SongListFragment.class).getView().findViewById(R.id.list_view);
        row(list, 0).performClick();
        idle();
        assertEquals(6, service.queue.size());
        assertTrue(service.shuffleEnabled);
        assertTrue(service.playing);
    }

    /**
     * Adapter position 3 is the third song, Charlie, and the whole library goes in the queue.
     * notifyDataSetChanged rebinds rows so the playing marker shows on row 3 and not on row 2.
     */
    @Test
    public void tapPlaysFromThatSongAndHighlightsIt() {
        start();
        RecyclerView list = tab(SongListFragment.class).getView().findViewById(R.id.list_view);
        row(list, 3).performClick();
        idle();
        assertEquals("Charlie", service.currentSong.title);
        assertEquals(6, service.queue.size());
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.item_Playing).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_Playing).getVisibility());
    }

    /**
     * Golf is added after the list loaded; the DETECT_FILE broadcast must make the tab reload, 6 +
     * 1 = 7 songs.
     */
    @Test
    public void songListReloadsOnDetectFile() throws Exception {
        start();
        addSong("Golf", "Ann", "Zen", 1999, "");
        app.sendBroadcast(new Intent("com.music.mp3player.musicplayer.DETECT_FILE"));
        idle();
        assertEquals(7, tab(SongListFragment.class).songAdapter.songs.size());
    }

    /**
     * Row 2 is Bravo, index 1 of the adapter. After queueing, Bravo is put in playlist 1 directly
     * so the delete can be checked to clear playlist entries as well.
     */
    @Test
    public void songMenuAddsToQueueSharesAndDeletesAfterConfirming() throws Exception {
        start();
        SongListFragment songs = tab(SongListFragment.class);
        RecyclerView list = songs.getView().findViewById(R.id.list_view);
        Song bravo = songs.songAdapter.songs.get(1);
        menuAction(row(list, 2).findViewById(R.id.action_more), R.id.action_add_to_queue);
        assertEquals("Bravo", service.queue.get(0).title);
        ActivityHelper.addSongToPlaylist(app, 1, bravo);
        assertEquals(1, PlaylistSongStore.getInstance(app).getSongs(1).size());
        // A device refuses a file:// URI handed to another app from API 24 on; StrictMode reports it.
        List<Violation> violations = new ArrayList<>();
        // Runnable::run makes the listener run on the calling thread, collecting violations; the
        // policy returns to LAX right after the share so later code is not checked.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyListener(Runnable::run, violations::add).build());
        menuAction(row(list, 2).findViewById(R.id.action_more), R.id.action_navigation_item_share);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        assertEquals(0, violations.stream().filter(FileUriExposedViolation.class::isInstance).count());
        // The started activity is a chooser; the real send intent is its EXTRA_INTENT, which must
        // grant read permission on a stream URI the content resolver can open.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertNotNull(app.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The delete item only opens a dialog, so the file survives until the positive button;
        // then the file, the library entry, the playlist row and the list row must all be gone.
        menuAction(row(list, 2).findViewById(R.id.action_more), R.id.action_delete);
        assertTrue(new File(bravo.path).exists());
        confirm();
        assertFalse(new File(bravo.path).exists());
        assertNull(SongLibrary.getInstance(app).getSongById(String.valueOf(bravo.id)));
        assertTrue(PlaylistSongStore.getInstance(app).getSongs(1).isEmpty());
        assertFalse(titles(songs.songAdapter.songs).contains("Bravo"));
    }

    /**
     * Runs without the activity. Foxtrot, the store's only song, is deleted through SongLibrary,
     * which must remove its file and its SongStore row and leave the five MediaStore songs.
     */
    @Test
    public void deleteOfAnAppTableSongRemovesItsRow() {
        Song foxtrot = SongStore.create(app).getAllSongs().get(0);
        assertTrue(foxtrot.id <= -1);
        assertTrue(SongLibrary.getInstance(app).deleteSong(foxtrot));
        assertFalse(new File(foxtrot.path).exists());
        assertTrue(SongStore.create(app).getAllSongs().isEmpty());
        assertEquals(5, SongLibrary.getInstance(app).getSongsByGenre(-1).size());
    }

    /**
     * Page 1 of the pager is the album tab. Only the first four albums (Mid, Zen, Ace, Nox), all
     * from MediaStore, are checked for order. Zen has two songs and the rest one, so a song-count
     * sort starts with "1" ascending and "2" descending. Years compare as text, which orders
     * four-digit years correctly.
     */
    @Test
    public void albumsAreListedSortedAndOpenTheirDetail() {
        start();
        AlbumListFragment albums = tab(AlbumListFragment.class);
        MainFragment.pager.setCurrentItem(1);
        idle();
        int[] orders = {R.id.action_sort_by_artist, R.id.action_sort_by_year, R.id.action_sort_by_number_of_songs, R.id.action_sort_by_title};
        for (boolean ascending : new boolean[]{true, false}) {
            for (int order : orders) {
                select(albums, order);
                List<String> keys = new ArrayList<>();
                for (Album a : albums.adapter.albums.subList(0, 4)) {
                    keys.add(order == R.id.action_sort_by_artist ? a.artist : order == R.id.action_sort_by_year ? "" + a.year
                            : order == R.id.action_sort_by_title ? a.name : "" + a.trackCount);
                }
                if (order == R.id.action_sort_by_number_of_songs) {
                    assertEquals(ascending ? "1" : "2", keys.get(0));
                } else {
                    assertSorted(keys, ascending);
                }
            }
            select(albums, ascending ? R.id.action_sort_ascending : R.id.action_sort_descending);
        }
        // The app-table album comes after the MediaStore ones.
        assertEquals("Kite", albums.adapter.albums.get(4).name);
        RecyclerView grid = albums.getView().findViewById(R.id.list_view);
        // Grid position 3 is expected to hold Zen after the last sort; its detail lists Bravo and
        // Echo, and tapping row 1 of that list plays Echo.
        row(grid, 3).performClick();
        idle();
        AlbumDetailFragment detail = (AlbumDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(Arrays.asList("Bravo", "Echo"), titles(detail.adapter.songs));
        row((RecyclerView) detail.getView().findViewById(R.id.song_list), 1).performClick();
        idle();
        assertEquals("Echo", service.currentSong.title);
    }

    /**
     * Page 2 is the artist tab. Zed has 2 albums and 2 songs, Ann 1 album and 2 songs, and Moe and
     * Kim one of each. Sorting by albums descending puts Zed first; by songs, Moe comes third
     * after the two 2-song artists; and by title ascending, the MediaStore names come before Kim
     * from the app table. Row 2 is then Zed, whose songs are Alpha and Delta.
     */
    @Test
    public void artistsShowSongCountsSortAndOpenTheirSongs() {
        start();
        ArtistListFragment artists = tab(ArtistListFragment.class);
        MainFragment.pager.setCurrentItem(2);
        idle();
        RecyclerView list = artists.getView().findViewById(R.id.list_view);
        assertEquals("2 songs", ((TextView) row(list, 0).findViewById(R.id.album_count)).getText().toString());
        select(artists, R.id.action_sort_by_number_of_albums);
        select(artists, R.id.action_sort_descending);
        assertEquals("Zed", artists.adapter.artists.get(0).name);
        select(artists, R.id.action_sort_by_number_of_songs);
        assertEquals("Moe", artists.adapter.artists.get(2).name);
        select(artists, R.id.action_sort_ascending);
        select(artists, R.id.action_sort_by_title);
        assertEquals(Arrays.asList("Ann", "Moe", "Zed", "Kim"), Arrays.asList(artists.adapter.artists.get(0).name,
                artists.adapter.artists.get(1).name, artists.adapter.artists.get(2).name, artists.adapter.artists.get(3).name));
        row(list, 2).performClick();
        idle();
        ArtistFragment detail = (ArtistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(Arrays.asList("Alpha", "Delta"), titles(detail.adapter.songs));
        row((RecyclerView) detail.getView().findViewById(R.id.song_list), 1).performClick();
        idle();
        assertEquals("Delta", service.currentSong.title);
        // Leaving the screen and coming back keeps one registration, and none outlives the screen.
        controller.pause().resume();
        assertEquals(1, registered(ArtistReceiver.class));
        controller.pause().stop().destroy();
        assertEquals(0, registered(ArtistReceiver.class));
    }

    /**
     * Genres are ordered so Jazz is row 0 and Rock row 1; opening Rock lists Alpha and Bravo.
     */
    @Test
    public void genresListTheirSongs() {
        start();
        GenreListFragment genres = tab(GenreListFragment.class);
        assertEquals("Jazz", genres.adapter.genres.get(0).name);
        row((RecyclerView) genres.getView().findViewById(R.id.list_view), 1).performClick();
        idle();
        GenreSongsFragment rock = (GenreSongsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(Arrays.asList("Alpha", "Bravo"), titles(rock.songAdapter.songs));
    }

    /**
     * Both genre rows are deleted before start(), so MainActivity opens with no genres and must
     * show a toast containing noGenresMessage.
     */
    @Test
    public void emptyGenreListShowsItsToast() {
        for (long id : genres) {
            app.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, id), null, null);
        }

        start();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(MainActivity.noGenresMessage));
    }

    /**
     * Page 5 is the folder tab, and the internal-storage button opens externalRoot. Sub holds only
     * echo.mp3, hence "1 media file". Tapping bravo.mp3 queues the four files directly in Music,
     * not those in Sub or Hidden, and starts at Bravo. One back press goes up to externalRoot, and
     * a second shows the storage chooser again.
     */
    @Test
    public void foldersBrowseBackAndPlayFromTheTappedFile() {
        start();
        FolderBrowserFragment folders = tab(FolderBrowserFragment.class);
        MainFragment.pager.setCurrentItem(5);
        folders.getView().findViewById(R.id.ll_internal).performClick();
        idle();
        fileRow(folders, "Music").performClick();
        idle();
        // Row 0 is "..." + the folder; the subfolders tell how many media files they hold.
        assertEquals("1 media file", ((TextView) fileRow(folders, "Sub").findViewById(R.id.count_file)).getText().toString());
        fileRow(folders, "bravo.mp3").performClick();
        idle();
        assertEquals("Bravo", service.currentSong.title);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), titles(service.songs));
        activity.onBackPressed();
        idle();
        assertEquals(FolderBrowserFragment.externalRoot, folders.currentDir.getAbsolutePath());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, folders.storageChooser.getVisibility());
    }

    /**
     * Playing Sub from its menu plays Echo, its only song. Deleting alpha.mp3 after confirming
     * removes just that file, leaving Hidden, Sub and three mp3 files: 5 entries.
     */
    @Test
    public void folderMenuPlaysAFolderAndDeletesAFile() {
        start();
        FolderBrowserFragment folders = tab(FolderBrowserFragment.class);
        folders.getView().findViewById(R.id.ll_internal).performClick();
        idle();
        fileRow(folders, "Music").performClick();
        idle();
        menuAction(fileRow(folders, "Sub").findViewById(R.id.action_more), R.id.action_play);
        assertEquals("Echo", service.currentSong.title);
        menuAction(fileRow(folders, "alpha.mp3").findViewById(R.id.action_more), R.id.action_delete);
        confirm();
        assertFalse(new File(music, "alpha.mp3").exists());
        assertTrue(new File(music, "bravo.mp3").exists());
        assertEquals(5, folders.folderAdapter.files.size());
    }
}
