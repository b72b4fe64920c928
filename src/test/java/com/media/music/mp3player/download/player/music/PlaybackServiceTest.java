/*
 * Drives PlaybackService in Robolectric by calling its methods and reading its public fields, then
 * checks the playback state, the ShadowMediaPlayer behind it and the broadcasts it sends. setUp
 * builds four songs whose paths are registered with ShadowMediaPlayer, creates the service, and
 * records each broadcast whose action starts with P, keeping only the suffix. Each test starts a
 * queue with playQueue and then works the service either directly or through the outside routes it
 * answers: widget clicks, media buttons, headset unplug, a session callback, audio focus, call
 * state, binding and a sleep-timer preference. Work the service posts, such as broadcasts and
 * seeks, is only checked after the main looper has been idled.
 */
package com.media.music.mp3player.download.player.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlbumArtLoader;
import unnamed.MediaSessionCallback;
import unnamed.PlaybackBinder;

import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    /**
     * Action prefix for the service's broadcasts and for its widget intents; the receiver cuts it
     * off, so the tests compare short names such as QUEUE_CHANGED.
     */
    private static final String P = "com.media.music.mp3player.download.player.music.";
    /**
     * Duration in milliseconds given to every song and to its shadow media info, so the seeks to
     * 4000 and 2500 fall inside the track.
     */
    private static final int LENGTH = 10000;

    private Application app;
    private ServiceController<PlaybackService> controller;
    private PlaybackService service;
    private List<Song> list;
    /**
     * Filled by the receiver from setUp and emptied by takeBroadcasts, so each check sees only the
     * actions sent since the last drain.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the service is created, so the permission is already in place when
        // onCreate runs.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Song i gets path /music/song{i}.mp3, title "Title i" and artist "Artist i"; the
            // notification and widget checks read these back.
            Song song = new Song(i, "Title " + i, "Artist " + i, "Album", 7, i, LENGTH,
                    "/music/song" + i + ".mp3", true, 1);
            // The shadow player can only prepare a data source it has media info for; each path
            // gets LENGTH ms and no preparation delay, so play starts without any wait.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path),
                    new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
            list.add(song);
        }
        // create() runs only onCreate; no start command reaches the service until a test passes
        // one to controller.startCommand.
        controller = Robolectric.buildService(PlaybackService.class).create();
        service = controller.get();
        IntentFilter filter = new IntentFilter();
        // Listens for exactly these seven actions; any other broadcast the service sends is not
        // recorded.
        for (String a : new String[]{"META_CHANGED", "PLAYSTATE_CHANGED", "POSITION_CHANGED",
                "ITEM_ADDED", "ORDER_CHANGED", "QUEUE_CHANGED", "REPEAT_MODE_CHANGED"}) {
            filter.addAction(P + a);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction().substring(P.length()));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Fetches the service's player on every call instead of caching it, then wraps it in its
     * shadow.
     */
    private ShadowMediaPlayer player() {
        return shadowOf(PlaybackService.getPlayer(service));
    }

    /** The player reaches the end of the current song. */
    private void complete() {
        // Calls the completion listener the service set on the player, as the end of a track
        // would, then idles so the service's follow-up work runs before the asserts.
        player().invokeCompletionListener();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> takeBroadcasts() {
        // Idling first delivers the broadcasts still queued on the main looper; the copy is taken
        // before clearing, so the caller keeps this batch and the next call starts empty.
        shadowOf(getMainLooper()).idle();
        List<String> got = new ArrayList<>(broadcasts);
        broadcasts.clear();
        return got;
    }

    @Test
    public void playsPausesSkipsSeeksAndBroadcasts() {
        // Starts the queue at index 1; the data source check below confirms that song1's path, not
        // song0's, was handed to the player.
        service.playQueue(list, 1, true);
        assertSame(list.get(1), service.currentSong);
        assertTrue(service.playing);
        assertTrue(player().isReallyPlaying());
        assertEquals(DataSource.toDataSource("/music/song1.mp3"), player().getDataSource());
        assertTrue(takeBroadcasts().containsAll(Arrays.asList("QUEUE_CHANGED", "META_CHANGED", "PLAYSTATE_CHANGED")));

        // Two toggles return to playing; a single PLAYSTATE_CHANGED is enough for the check,
        // because the drain keeps both.
        service.togglePlayback();
        assertFalse(service.playing);
        assertFalse(player().isReallyPlaying());
        service.togglePlayback();
        assertTrue(service.playing);
        assertTrue(takeBroadcasts().contains("PLAYSTATE_CHANGED"));

        service.seekTo(4000);
        // The seek settles only after the looper runs, so getPosition is read after idling.
        shadowOf(getMainLooper()).idle();
        assertEquals(4000, service.getPosition());
        assertTrue(takeBroadcasts().contains("POSITION_CHANGED"));

        service.next(true);
        assertEquals(2, service.currentIndex);
        assertEquals(DataSource.toDataSource("/music/song2.mp3"), player().getDataSource());
        // Two previous calls walk back from index 2 to index 0.
        service.previous(true);
        service.previous(true);
        assertSame(list.get(0), service.currentSong);
        assertTrue(service.playing);

        Song extra = new Song(9, "Extra", "X", "A", 1, 1, LENGTH, "/music/extra.mp3", true, 1);
        // Enqueue appends to both the playing queue and the songs list, so the extra song lands at
        // index 4 in each.
        service.enqueue(extra);
        assertSame(extra, service.queue.get(4));
        assertSame(extra, service.songs.get(4));
        assertTrue(takeBroadcasts().contains("ITEM_ADDED"));
    }

    @Test
    public void endOfQueueFollowsRepeatMode() {
        // Starts on the last song (index 3) so that each completion tests what happens at the end
        // of the queue.
        service.playQueue(list, 3, true);
        // Mode 22 replays the same song: the index stays at 3 and the position returns to 0.
        service.repeatMode = 22;
        complete();
        assertEquals(3, service.currentIndex);
        assertTrue(service.playing);
        assertEquals(0, service.getPosition());

        // Mode 21 wraps from the last song to index 0.
        service.repeatMode = 21;
        complete();
        assertEquals(0, service.currentIndex);
        assertTrue(service.playing);

        // Mode 20 advances normally (0 to 1), but once the last song completes, playback stops on
        // index 3 instead of wrapping.
        service.repeatMode = 20;
        complete();
        assertEquals(1, service.currentIndex);
        assertTrue(service.playing);
        service.playQueue(list, 3, true);
        complete();
        assertEquals(3, service.currentIndex);
        assertFalse(service.playing);
        assertTrue(takeBroadcasts().contains("PLAYSTATE_CHANGED"));
        // A user's next still wraps round.
        service.next(true);
        assertEquals(0, service.currentIndex);
    }

    @Test
    public void shuffleKeepsCurrentSongAndOriginalOrder() {
        service.playQueue(list, 2, true);
        // The flag is set directly; reshuffle then reorders the queue and leaves the songs list in
        // its original order.
        service.shuffleEnabled = true;
        service.reshuffle();
        assertSame(list.get(2), service.currentSong);
        // The playing song is moved to queue position 0, so currentIndex becomes 0 while
        // currentSong stays list[2].
        assertEquals(0, service.currentIndex);
        assertSame(service.currentSong, service.queue.get(0));
        assertTrue(service.queue.containsAll(list));
        assertEquals(list, service.songs);
        assertTrue(takeBroadcasts().contains("ORDER_CHANGED"));
        assertTrue(service.playing);

        // Shuffled play from MainActivity.playSongs(list, true) comes as position -1.
        service.shuffleEnabled = false;
        // A position of -1 switches shuffle on by itself and plays whatever song the shuffle put
        // first.
        service.playQueue(list, -1, true);
        assertTrue(service.shuffleEnabled);
        assertSame(service.queue.get(0), service.currentSong);
        assertEquals(list, service.songs);
    }

    @Test
    public void removingThePlayingSongPlaysTheNextOne() {
        service.playQueue(list, 1, true);
        // Removing a song before the playing one shifts currentIndex from 1 to 0 without changing
        // the song.
        service.removeSong(list.get(0));
        assertEquals(0, service.currentIndex);
        assertSame(list.get(1), service.currentSong);

        // Removing the playing song moves on to the song that followed it (list[2]), which is now
        // at index 0, and loads its path into the player.
        service.removeSong(list.get(1));
        assertSame(list.get(2), service.currentSong);
        assertEquals(0, service.currentIndex);
        assertTrue(service.playing);
        assertEquals(DataSource.toDataSource("/music/song2.mp3"), player().getDataSource());
        assertFalse(service.songs.contains(list.get(1)));
        assertTrue(takeBroadcasts().contains("QUEUE_CHANGED"));

        // Emptying the queue clears currentSong, stops playback and sets hasQueue to false.
        service.removeSong(list.get(3));
        service.removeSong(list.get(2));
        assertNull(service.currentSong);
        assertFalse(service.playing);
        assertFalse(service.hasQueue);
    }

    @Test
    public void foregroundNotificationWhilePlaying() {
        service.playQueue(list, 0, true);
        // Playing puts the service in the foreground, with a notification that carries the song's
        // title and artist.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Title 0", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Artist 0", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(shadowOf(service).isForegroundStopped());

        service.pause("test");
        // Pausing leaves the foreground but keeps the notification up, since removal was not
        // requested.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(shadowOf(service).getNotificationShouldRemoved());
    }

    @Test
    public void widgetShowsSongAndItsButtonsDriveTheService() {
        // Initialised only if nothing has set the loader up yet, so an instance left by earlier
        // work is kept.
        if (AlbumArtLoader.getInstance() == null) {
            AlbumArtLoader.init(app); // as PlayerApplication.onCreate does
        }
        // Before anything plays, the widget shows the prompt string in place of a title.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PlaybackWidget.class,
                R.layout.playback_widget);
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals(app.getString(R.string.touch_to_select_a_song),
                ((TextView) view.findViewById(R.id.title)).getText().toString());

        service.playQueue(list, 0, true);
        view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("Title 0", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Artist 0", ((TextView) view.findViewById(R.id.artist)).getText().toString());

        view.findViewById(R.id.next).performClick();
        // The widget's buttons start the service with an intent; Robolectric only records that
        // start, so the test passes the intent to the service itself through the controller.
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(P + "ACTION_NEXT", next.getAction());
        // Each start command is given its own, increasing start id (1 to 4 across this test).
        controller.withIntent(next).startCommand(0, 1);
        assertEquals(1, service.currentIndex);

        view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        view.findViewById(R.id.play_pause_toggle).performClick();
        // The widget view is fetched again after every change, because the service sends new
        // remote views rather than altering the old ones.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(service.playing);
        view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // While paused, the toggle shows the small play icon.
        assertEquals(R.drawable.ic_play_small, shadowOf(((android.widget.ImageView)
                view.findViewById(R.id.play_pause_toggle)).getDrawable()).getCreatedFromResId());

        view.findViewById(R.id.prev).performClick();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals(0, service.currentIndex);
        assertTrue(service.playing);

        view.findViewById(R.id.song_info).performClick();
        // Tapping the song info area makes the service open MainActivity.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        assertEquals(P + "MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headsetUnplugAndHookButton() {
        service.playQueue(list, 0, true);
        // Only the ACTION_DOWN event of the headset hook key is sent, and each one toggles
        // playback.
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        MediaButtonIntentReceiver button = new MediaButtonIntentReceiver();
        button.onReceive(app, press);
        shadowOf(getMainLooper()).idle();
        assertFalse(service.playing);
        // A second press within 100 ms is dropped.
        button.onReceive(app, press);
        shadowOf(getMainLooper()).idle();
        assertFalse(service.playing);
        // After 100 ms of simulated time, the same press is accepted again and resumes play.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        button.onReceive(app, press);
        shadowOf(getMainLooper()).idle();
        assertTrue(service.playing);

        // A headset plug broadcast with state 0 (unplugged) pauses playback once the looper
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(getMainLooper()).idle();
        assertFalse(service.playing);
    }

    @Test
    public void sessionControls() {
        service.playQueue(list, 0, true);
        // The callback is built directly around the service, so its calls go straight to the
        // service with no media session in between.
        MediaSessionCallback callback = new MediaSessionCallback(service);
        callback.onPause();
        assertFalse(service.playing);
        callback.onPlay();
        assertTrue(service.playing);
        callback.onSkipToNext();
        assertEquals(1, service.currentIndex);
        callback.onSkipToPrevious();
        assertEquals(0, service.currentIndex);
        callback.onSeekTo(2500L);
        shadowOf(getMainLooper()).idle();
        assertEquals(2500, service.getPosition());
        callback.onStop();
        assertFalse(service.playing);
    }

    @Test
    public void audioFocusLossPausesAndGainResumes() {
        service.playQueue(list, 0, true);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager)
                app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses and the following gain resumes, while a full loss pauses and the
        // next gain leaves playback paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.playing);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.playing);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.playing);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.playing);
    }

    @Test
    public void callPausesAndResumesAfter() {
        service.playQueue(list, 0, true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow telephony manager tells its listeners about the new call state at once, so
        // the asserts need no idling.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(service.playing);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(service.playing);

        // A song the user paused stays paused after the call.
        service.pause("user");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(service.playing);
    }

    @Test
    public void idleServiceStopsItselfUnlessBound() {
        service.playQueue(list, 0, true);
        // While a client is bound, two idle minutes after the pause do not stop the service; after
        // unbinding, the same wait makes it stop itself.
        PlaybackBinder binder = (PlaybackBinder) controller.get().onBind(new Intent());
        assertSame(service, binder.getService());
        service.pause("test");
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(shadowOf(service).isStoppedBySelf());

        service.onUnbind(new Intent());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void sleepTimerStopsPlayback() {
        service.playQueue(list, 0, true);
        // Writes an expiry 30 s ahead on the elapsed-realtime clock, which idleFor moves forward:
        // it is still playing at 29 s and stopped at 31 s.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(PlaybackService.KEY_TIMER_EXPIRATION, SystemClock.elapsedRealtime() + 30000)
                .commit();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(service.playing);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(service.playing);
    }
}
