/*
 * Tests the now-playing screen PlaybackActivity against a real PlaybackService whose binder is
 * registered for bindService, so the activity reads and drives the same service the asserts
 * inspect. setUp makes three 200000 ms songs known to ShadowMediaPlayer; open fills the queue and
 * builds the activity, and the helpers click views, pick menu items, read texts and icons, and lay
 * out the queue list so its rows exist. Time only moves when the main looper is idled, which
 * drives both the player's position and the activity's one-second progress loop. Tests that need
 * MediaStore rows add songs[0] through addToMediaStore before opening the screen.
 */
package com.media.music.mp3player.download.player.music.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.custom.SeekArc;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.FavoritesStore;

/** The now-playing screen, bound to the real PlaybackService (its player is ShadowMediaPlayer). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {
    /**
     * 200000 ms is 3 min 20 s, shown as "3:20" in both duration texts.
     */
    private static final int LENGTH = 200000;
    private Application app;
    private PlaybackService service;
    private List<Song> songs;
    private PlaybackActivity activity;
    private org.robolectric.android.controller.ActivityController<PlaybackActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        songs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String path = "/sdcard/Music/song" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
            // Ids start at 1, not 0; addToMediaStore swaps in the provider's id for songs[0] when
            // a test needs one.
            songs.add(new Song(i + 1, "Title " + i, "Artist " + i, "Album " + i, 10 + i, i, LENGTH, path, true, 1));
        }
        service = Robolectric.buildService(PlaybackService.class).create().get();
        // Registers the created service's binder so that the activity's bindService connects to
        // this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(new Intent()));
    }

    private PlaybackActivity open(int position) {
        // A negative position leaves the service with an empty queue, the case in which the screen
        // sends the user to MainActivity.
        if (position >= 0) {
            service.playQueue(songs, position, true);
        }
        controller = Robolectric.buildActivity(PlaybackActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void wait(int ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void assertPosition(int expected) {
        int position = service.getPosition();
        // The position may run ahead of a seek while time is idled, so any value from expected up
        // to 199 ms beyond it passes: for 50000 that means 50000 to 50199.
        assertTrue(expected + " ~ " + position, position >= expected && position < expected + 200);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int imageRes(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView queue = activity.findViewById(R.id.queue_view);
        // The list is measured and laid out at 480 by 800 px on every call, so rows are bound and
        // findViewHolderForAdapterPosition can return them; a row outside that area would come
        // back null.
        queue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        queue.layout(0, 0, 480, 800);
        return queue.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void opensOnThePlayingSongAndItsProgressRuns() {
        open(1);
        assertEquals("Title 1", text(R.id.song_title));
        assertEquals("Artist 1", text(R.id.song_artist));
        assertEquals("Album 1", text(R.id.song_album));
        assertEquals("3:20", text(R.id.track_duration));
        assertEquals("3:20", text(R.id.tv_atwork_duration));
        assertEquals(R.drawable.btn_pause_big, imageRes(R.id.play_pause_toggle));
        // The 1 s loop runs from the start, without waiting for a play state change.
        wait(3500);
        // 3500 ms of looper time shows as "0:03" because the display drops whole-second
        // remainders.
        assertEquals("0:03", text(R.id.tv_atwork_currentTime));
        assertTrue(((SeekArc) activity.findViewById(R.id.seekArc)).progress >= 3000);
    }

    @Test
    public void leavesForTheMainScreenWhenNothingPlays() {
        open(-1);
        // With no song playing, the activity finishes and starts MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(new ComponentName(app, MainActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void playPauseNextAndPrevious() {
        open(0);
        click(R.id.play_pause_toggle);
        assertFalse(service.playing);
        assertEquals(R.drawable.btn_play_big, imageRes(R.id.play_pause_toggle));
        click(R.id.next);
        assertSame(songs.get(1), service.currentSong);
        assertTrue(service.playing);
        assertEquals("Title 1", text(R.id.song_title));
        click(R.id.prev);
        assertSame(songs.get(0), service.currentSong);
        // Previous, pressed just after moving to song 1, goes back to song 0 and starts it at
        // 0:00.
        assertEquals("0:00", text(R.id.tv_atwork_currentTime));
    }

    @Test
    public void seekWithTheBarAndWithTheArc() {
        open(0);
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        bar.setProgress(50000);
        // The seek happens only when the touch ends, so setProgress is followed by
        // onStopTrackingTouch.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertPosition(50000);
        SeekArc arc = activity.findViewById(R.id.seekArc);
        assertTrue(arc.progress >= 50000 && arc.progress < 50200);

        // Unrotated, the arc runs clockwise from 50 to 310 degrees (0 = top): its bottom is halfway.
        int w = arc.getWidth(), h = arc.getHeight();
        assertTrue(w > 0);
        // The point lies 20 px inside the bottom of the arc's circle, at 180 degrees: (180 - 50) /
        // (310 - 50) = 0.5, so the seek goes to 100000 ms and the linear bar follows.
        float y = h / 2f + Math.min(w, h) / 2f - 20;
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, w / 2f, y, 0));
        idle();
        assertPosition(LENGTH / 2);
        assertEquals(LENGTH / 2, bar.getProgress());
        // A touch in the gap at the top changes nothing.
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, h / 2f - Math.min(w, h) / 2f + 20, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, w / 2f, h / 2f - Math.min(w, h) / 2f + 20, 0));
        idle();
        assertPosition(LENGTH / 2);
    }

    @Test
    public void skipButtonsMoveOnlyWhilePlaying() {
        open(0);
        service.seekTo(100000);
        idle();
        click(R.id.action_next_30);
        // From 100000 ms: +30000 gives 130000, -60000 gives 70000, and -5000 gives 65000.
        assertPosition(130000);
        click(R.id.action_prev_60);
        assertPosition(70000);
        click(R.id.action_prev_5);
        assertPosition(65000);
        click(R.id.play_pause_toggle);
        int paused = service.getPosition();
        // While paused, the skip buttons change nothing, so the position stays where the pause
        // left it.
        click(R.id.action_next_60);
        assertEquals(paused, service.getPosition());
    }

    @Test
    public void shuffleOnAndOffKeepsTheCurrentSong() {
        open(1);
        click(R.id.shuffle);
        assertTrue(service.shuffleEnabled);
        assertTrue(activity.findViewById(R.id.shuffle).isSelected());
        // Turning shuffle on puts the playing song at the head of the queue.
        assertSame(songs.get(1), service.queue.get(0));
        click(R.id.shuffle);
        assertFalse(service.shuffleEnabled);
        assertFalse(activity.findViewById(R.id.shuffle).isSelected());
        // Turning it off restores the original order, and currentIndex goes back to 1 to follow
        // songs[1].
        assertEquals(songs, service.queue);
        assertEquals(1, service.currentIndex);
        // The queue list shows the original order again (its first row was the playing song).
        assertEquals("Title 0", ((TextView) row(0).itemView.findViewById(R.id.title)).getText().toString());
        assertSame(songs.get(1), service.currentSong);
    }

    @Test
    public void repeatCyclesOffAllOne() {
        open(0);
        // Starting from the default mode, each click moves 20 to 21, 21 to 22 and 22 back to 20,
        // and the icon changes along with it.
        int[] modes = {21, 22, 20};
        int[] icons = {R.drawable.btn_repeat_all, R.drawable.btn_repeat_one, R.drawable.btn_repeat};
        for (int i = 0; i < 3; i++) {
            click(R.id.repeat);
            assertEquals(modes[i], service.repeatMode);
            assertEquals(icons[i], imageRes(R.id.repeat));
        }
    }

    @Test
    public void favouriteAddsAndRemovesTheFavoritesRow() {
        open(0);
        assertEquals(R.drawable.ic_add_to_favorite_normal, imageRes(R.id.action_favorite));
        click(R.id.action_favorite);
        // The favourite state is keyed by the song's path in FavoritesStore and can be read back
        // by a fresh store.
        assertTrue(new FavoritesStore(app).exists(songs.get(0).path));
        assertEquals(R.drawable.ic_add_to_favorite_pressed, imageRes(R.id.action_favorite));
        click(R.id.action_favorite);
        assertFalse(new FavoritesStore(app).exists(songs.get(0).path));
        assertEquals(R.drawable.ic_add_to_favorite_normal, imageRes(R.id.action_favorite));
    }

    @Test
    public void queueShowsAndHidesWithThePlayingRowHighlighted() {
        open(1);
        menu(R.id.action_view_queue);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.queue_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.track_info).getVisibility());
        // The wait lets the queue panel finish appearing before the highlighted row is read.
        wait(1000);
        TextView title = row(1).itemView.findViewById(R.id.title);
        assertEquals(activity.getResources().getColor(R.color.color_text_song_select), title.getCurrentTextColor());
        // The playing song, index 1, has the selected text colour and is marked selected.
        assertTrue(row(1).itemView.isSelected());
        // While the queue shows, progress goes to the linear bar.
        wait(2000);
        // With the queue shown, the elapsed time goes to current_position: 1000 + 2000 ms gives
        // "0:03".
        assertEquals("0:03", text(R.id.current_position));
        menu(R.id.action_view_queue);
        wait(1000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.queue_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.track_info).getVisibility());
    }

    @Test
    public void queueFollowsANewQueueFromTheService() {
        open(0);
        List<Song> reversed = new ArrayList<>(songs);
        java.util.Collections.reverse(reversed);
        service.playQueue(reversed, 0, true);
        idle();
        // Row 2 is not one the highlight refreshes: only the QUEUE_CHANGED broadcast rebinds it.
        assertEquals("Title 0", ((TextView) row(2).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Title 2", text(R.id.song_title));
    }

    @Test
    public void tappedRowPlaysThatSongWithShuffleOn() {
        open(2);
        click(R.id.shuffle);
        // The queue starts with the playing song, so its third row is not songs[2].
        Song shown = service.queue.get(2);
        assertEquals(shown.title, ((TextView) row(2).itemView.findViewById(R.id.title)).getText().toString());
        // Tapping a row's song_info area plays that song and updates the title at the top of the
        // screen.
        row(2).itemView.findViewById(R.id.song_info).performClick();
        idle();
        assertSame(shown, service.currentSong);
        assertTrue(service.playing);
        assertEquals(shown.title, text(R.id.song_title));
    }

    @Test
    public void deletingRowsRemovesThemAndTheLastOneCloses() {
        open(0);
        // The delete button removes that row from the service's queue, and the adapter's count
        // drops to match.
        row(2).itemView.findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals(Arrays.asList(songs.get(0), songs.get(1)), service.queue);
        assertEquals(2, PlaybackActivity.getQueueAdapter(activity).getItemCount());
        row(1).itemView.findViewById(R.id.delete_button).performClick();
        idle();
        // The screen stays open while songs remain, and finishes once the last row is deleted.
        assertFalse(activity.isFinishing());
        row(0).itemView.findViewById(R.id.delete_button).performClick();
        idle();
        assertTrue(service.queue.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draggingTheHandleReordersTheQueue() {
        open(0);
        RecyclerView queue = activity.findViewById(R.id.queue_view);
        View first = row(0).itemView;
        int rowHeight = first.getHeight();
        // The press lands in the middle of the first row's drag handle, which starts the drag.
        float x = first.findViewById(R.id.img_drag_item).getWidth() / 2f, y = rowHeight / 2f;
        long t = SystemClock.uptimeMillis();
        queue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // No idling while the drag runs: the helper's scroll runnable reposts itself every frame.
            queue.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * rowHeight * 0.25f, 0));
            // Laying out again after each move lets the touch helper find the rows it swaps with.
            row(0);
        }
        queue.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 2.5f * rowHeight, 0));
        idle();
        // songs[0] has moved from first to last, giving [songs[1], songs[2], songs[0]].
        assertEquals(Arrays.asList(songs.get(1), songs.get(2), songs.get(0)), service.queue);
        // The playing song keeps its place as current.
        assertEquals(2, service.currentIndex);
        // Next from the last place wraps to index 0, which now holds songs[1].
        click(R.id.next);
        assertSame(songs.get(1), service.currentSong);
    }

    /**
     * Depth-first search for the first view of the given type, starting with the root itself;
     * returns null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItRunsOut() {
        open(0);
        menu(R.id.action_sleep_timer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first NumberPicker in the dialog is set to 2, which the positive button turns into a
        // timer of 120000 ms.
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        long left = unnamed.ActivityHelper.getSleepTimerRemaining(PreferenceManager.getDefaultSharedPreferences(app));
        // Some time passes between confirming and reading the remaining time, so the value may be
        // just under 120000.
        assertTrue(left > 119000 && left <= 120000);
        // Playback continues until 119 s have passed and has stopped by 121 s, and the toggle
        // shows the play icon again.
        wait(119000);
        assertTrue(service.playing);
        wait(2000);
        assertFalse(service.playing);
        assertEquals(R.drawable.btn_play_big, imageRes(R.id.play_pause_toggle));
    }

    @Test
    public void screenshotIsPreviewedThenSharedOrCancelled() {
        open(0);
        click(R.id.action_take_screen_shot);
        DialogFragment preview = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ScreenShot");
        assertNotNull(((ImageView) preview.getDialog().findViewById(R.id.screen_shot)).getDrawable());
        preview.getDialog().findViewById(R.id.action_cancel).performClick();
        idle();
        // Cancel removes the preview fragment and opens no share screen.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ScreenShot"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        click(R.id.action_take_screen_shot);
        // A rotation keeps the preview and its picture.
        activity = controller.recreate().get();
        idle();
        preview = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ScreenShot");
        ImageView shot = preview.getDialog().findViewById(R.id.screen_shot);
        assertFalse(((BitmapDrawable) shot.getDrawable()).getBitmap().isRecycled());
        preview.getDialog().findViewById(R.id.action_share).performClick();
        idle();
        // Share opens a chooser around a send intent carrying a PNG stream from the app's
        // FileProvider; the image is written to screenshots/screenshot.png in the cache folder.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.media.music.mp3player.download.player.music.fileprovider", uri.getAuthority());
        assertTrue(new java.io.File(app.getCacheDir(), "screenshots/screenshot.png").length() > 0);
    }

    @Test
    public void menuOpensEqualizerSettingsAndPlaylistPicker() {
        open(0);
        menu(R.id.action_equalizer);
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.action_setting);
        assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.add_to_playlist);
        // The playlist picker opens as a fragment tagged pick_playlist rather than as a new
        // activity.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("pick_playlist"));
    }

    /** Puts songs[0] in the MediaStore stand-in under its new id; returns its artist and album ids. */
    private long[] addToMediaStore() throws Exception {
        // The static instance fields of both classes are set to null, so the next use builds fresh
        // objects against the provider registered below.
        for (Class<?> type : new Class<?>[]{unnamed.SongLibrary.class, unnamed.SortSettings.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        unnamed.SortSettings.init(app);
        // The provider is registered under the "media" authority, which MediaStore URIs use.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("title", "Title 0");
        v.put("artist", "Artist 0");
        v.put("album", "Album 0");
        v.put("_data", songs.get(0).path);
        Uri row = app.getContentResolver().insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        // songs[0] takes the row's new id, so the screen's lookups by song id find this row.
        songs.get(0).id = android.content.ContentUris.parseId(row);
        android.database.Cursor c = app.getContentResolver().query(row, new String[]{"artist_id", "album_id"}, null, null, null);
        c.moveToFirst();
        // The provider assigns the artist and album ids; they are read back so the tests can
        // compare them with the intent extras.
        long[] ids = {c.getLong(0), c.getLong(1)};
        c.close();
        return ids;
    }

    @Test
    public void artistAndAlbumOpenOnTheMainScreen() throws Exception {
        long[] ids = addToMediaStore();
        open(0);
        click(R.id.song_artist);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("open_artist", intent.getStringExtra("open_tab"));
        // A default of -2 makes a missing _id extra fail the check instead of matching by chance.
        assertEquals(ids[0], intent.getLongExtra("_id", -2));
        click(R.id.song_album);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("open_album", intent.getStringExtra("open_tab"));
        assertEquals(ids[1], intent.getLongExtra("_id", -2));
    }

    @Test
    public void setAsRingtoneFlagsTheSong() throws Exception {
        addToMediaStore();
        open(0);
        menu(R.id.action_default_ringtone);
        android.database.Cursor c = app.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"is_ringtone"}, "_id=?", new String[]{String.valueOf(songs.get(0).id)}, null);
        c.moveToFirst();
        // The ringtone menu sets is_ringtone to 1 on the song's row and shows the success toast.
        assertEquals(1, c.getInt(0));
        c.close();
        assertEquals(app.getString(R.string.default_ringtone_success_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
