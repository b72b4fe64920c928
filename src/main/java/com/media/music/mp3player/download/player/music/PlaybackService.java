/*
 * Plays a queue of Song objects on a single MediaPlayer and keeps the app's screens, the
 * home-screen widget, the notification and the media session in step through notifyChange.
 * Requests arrive from bound screens through the binder, from widget and notification buttons
 * through onStartCommand, and from the media session and registered receivers; each one changes
 * currentSong, currentIndex or the lists and then calls open, play or pause. open resets and
 * synchronously prepares the player; play takes audio focus and goes foreground. A delayed message
 * on stopHandler is re-posted whenever playback stops or a screen unbinds, and cleared on bind and
 * play; a sleep-timer expiry read from shared preferences pauses playback.
 */
package com.media.music.mp3player.download.player.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import unnamed.AudioFocusListener;
import unnamed.EqualizerController;
import unnamed.MediaSessionCallback;
import unnamed.PlaybackBinder;
import unnamed.PlaybackPhoneStateListener;
import unnamed.PlaybackReceiver;
import unnamed.PlaybackStopHandler;

/**
 * Plays the queue. {@code queue} is the playing order (indexed by currentIndex); {@code songs} keeps
 * the order the queue was given in, so shuffle can be turned off again. Repeat modes: 20 off, 21 all,
 * 22 one. Every change is broadcast under this package's prefix.
 */
public class PlaybackService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The same prefix as the actions MainActivity's receiver filters on.
     */
    private static final String PREFIX = "com.media.music.mp3player.download.player.music.";
    public static final String META_CHANGED = PREFIX + "META_CHANGED";
    public static final String PLAYSTATE_CHANGED = PREFIX + "PLAYSTATE_CHANGED";
    public static final String POSITION_CHANGED = PREFIX + "POSITION_CHANGED";
    public static final String ITEM_ADDED = PREFIX + "ITEM_ADDED";
    public static final String ORDER_CHANGED = PREFIX + "ORDER_CHANGED";
    public static final String QUEUE_CHANGED = PREFIX + "QUEUE_CHANGED";
    public static final String ACTION_CHOOSE_SONG = PREFIX + "ACTION_CHOOSE_SONG";
    public static final String ACTION_TOGGLE = PREFIX + "ACTION_TOGGLE";
    public static final String ACTION_NEXT = PREFIX + "ACTION_NEXT";
    public static final String ACTION_PREVIOUS = PREFIX + "ACTION_PREVIOUS";
    /**
     * Preference key holding the sleep timer's expiry time; it uses a different prefix from the
     * broadcasts.
     */
    public static final String KEY_TIMER_EXPIRATION = "com.music.mp3player.musicplayer.KEY_TIMER_EXPIRATION";

    /**
     * startForeground and notify share this id, so each update replaces the foreground
     * notification instead of adding one.
     */
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";
    /** How long an idle (not playing, unbound) service waits before stopping itself. */
    private static final int IDLE_DELAY = 60000;

    /**
     * Cleared in onDestroy only while it still refers to the service being destroyed.
     */
    private static PlaybackService instance;

    /**
     * Normally queue.get(currentIndex); null when nothing is current.
     */
    public Song currentSong;
    public final List<Song> queue = new ArrayList<>();
    public final List<Song> songs = new ArrayList<>();
    /**
     * Index into queue, not into songs; -1 means no current song.
     */
    public int currentIndex = -1;
    public int repeatMode = 20;
    public boolean shuffleEnabled;
    public boolean playing;
    /**
     * True only after prepare succeeded; getPosition, getTrackDuration and seekTo check it before
     * touching the player.
     */
    public boolean prepared;
    /** A song is loaded (or chosen) and can be played. */
    public boolean active;
    /**
     * Mirrors !queue.isEmpty(); every method that changes the queue keeps it up to date.
     */
    public boolean hasQueue;

    private MediaPlayer player;
    private int lastStartId;
    /** A screen is bound to the service. */
    private boolean busy;
    /**
     * focusPaused and forcePaused are read and written only through the static accessors; this
     * class never checks them.
     */
    private boolean focusPaused;
    private boolean forcePaused;
    /**
     * Stored by setCaller; nothing in this class reads it.
     */
    private String caller;
    /**
     * One generator shared by the random start in playQueue and by reshuffle.
     */
    private final Random random = new Random();

    private final Handler handler = new Handler();
    /**
     * Only pauses; the expiry preference is left as it is.
     */
    private final Runnable sleepTimerRunnable = new Runnable() {
        @Override
        public void run() {
            pause("sleep timer");
        }
    };
    private PlaybackBinder binder;
    private PlaybackStopHandler stopHandler;
    private PlaybackReceiver receiver;
    private AudioFocusListener audioFocusListener;
    private PlaybackPhoneStateListener phoneStateListener;
    private MediaSessionCompat mediaSession;
    private SharedPreferences preferences;

    public static PlaybackService getInstance() {
        return instance;
    }

    /** Puts the service in the foreground with its notification once it has a song. */
    public static void ensureForeground(PlaybackService service) {
        // With no song, the service is not moved to the foreground.
        if (service.currentSong != null) {
            service.startForeground(NOTIFICATION_ID, service.buildNotification());
        }
    }

    public static int getLastStartId(PlaybackService service) {
        return service.lastStartId;
    }

    public static boolean isBusy(PlaybackService service) {
        return service.busy;
    }

    public static boolean isFocusPaused(PlaybackService service) {
        return service.focusPaused;
    }

    public static boolean setFocusPaused(PlaybackService service, boolean focusPaused) {
        service.focusPaused = focusPaused;
        return focusPaused;
    }

    public static boolean isForcePaused(PlaybackService service) {
        return service.forcePaused;
    }

    public static boolean setForcePaused(PlaybackService service, boolean forcePaused) {
        service.forcePaused = forcePaused;
        return forcePaused;
    }

    public static MediaPlayer getPlayer(PlaybackService service) {
        return service.player;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // One player is kept for the service's life: each song reuses it after reset, and it is
        // released only in onDestroy.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // The kept equalizer settings follow the player's audio session.
        EqualizerController.getEqualizer();
        binder = new PlaybackBinder(this);
        stopHandler = new PlaybackStopHandler(this);
        audioFocusListener = new AudioFocusListener(this);

        receiver = new PlaybackReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("com.music.mp3player.musicplayer.AUDIO_BECOMING_NOISY");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        phoneStateListener = new PlaybackPhoneStateListener(this);
        try {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Log.w("PlaybackService", "no phone state permission", e);
        }

        ComponentName buttonReceiver = new ComponentName(this, MediaButtonIntentReceiver.class);
        // Media button presses are sent to MediaButtonIntentReceiver; FLAG_IMMUTABLE is required
        // for PendingIntents from API 31.
        mediaSession = new MediaSessionCompat(this, "PlaybackService", buttonReceiver,
                PendingIntent.getBroadcast(this, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .setComponent(buttonReceiver), PendingIntent.FLAG_IMMUTABLE));
        mediaSession.setCallback(new MediaSessionCallback(this));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Re-arms a timer that was set before the service was created.
        scheduleSleepTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // A sticky service restarted by the system receives a null intent, which falls through to
        // the idle stop only.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_CHOOSE_SONG.equals(action) || ACTION_TOGGLE.equals(action)
                || ACTION_NEXT.equals(action) || ACTION_PREVIOUS.equals(action)) {
            // Widget and notification buttons start the service as a foreground service.
            startForeground(NOTIFICATION_ID, buildNotification());
            if (ACTION_CHOOSE_SONG.equals(action)) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launch != null) {
                    startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else if (ACTION_TOGGLE.equals(action)) {
                togglePlayback();
            } else if (ACTION_NEXT.equals(action)) {
                next(true);
            } else {
                previous(true);
            }
            // A paused result leaves the foreground but keeps the notification, so its buttons
            // stay usable.
            if (!playing) {
                stopForeground(false);
            }
        }
        // Every start re-posts the idle stop; START_STICKY asks the system to recreate the service
        // after it is killed.
        scheduleIdleStop();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // While a screen is bound the pending idle stop is cancelled.
        busy = true;
        stopHandler.removeCallbacksAndMessages(null);
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        busy = true;
        stopHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        busy = false;
        scheduleIdleStop();
        // Returning true makes later binds arrive at onRebind instead of onBind.
        return true;
    }

    @Override
    public void onDestroy() {
        instance = instance == this ? null : instance;
        stopHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(receiver);
        try {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (SecurityException e) {
            Log.w("PlaybackService", "no phone state permission", e);
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        mediaSession.release();
        // Released after the session; the player cannot be used after this.
        player.release();
        playing = false;
        prepared = false;
        stopForeground(true);
        super.onDestroy();
    }

    // ---------------------------------------------------------------- queue

    /**
     * Makes {@code list} the queue and opens the song at {@code position}, starting it when
     * {@code start}. A negative position plays the list shuffled from a random song.
     */
    public void playQueue(List<Song> list, int position, boolean start) {
        // Copying first lets list be queue or songs itself; otherwise clearing them below would
        // empty the list before it is read.
        List<Song> copy = new ArrayList<>(list);
        songs.clear();
        songs.addAll(copy);
        queue.clear();
        queue.addAll(copy);
        hasQueue = !copy.isEmpty();
        // An empty list clears the current song, stopping the player, before any index is
        // computed.
        if (copy.isEmpty()) {
            clearCurrent(true);
            return;
        }
        // Example: with 10 songs and position -1, shuffle is turned on and a random index from 0
        // to 9, say 7, becomes the start.
        if (position < 0) {
            shuffleEnabled = true;
            position = random.nextInt(copy.size());
        }
        // Clamps too large a position: 12 with 10 songs opens index 9.
        currentIndex = Math.min(position, copy.size() - 1);
        currentSong = copy.get(currentIndex);
        // reshuffle moves the chosen song to index 0 and sets currentIndex to match.
        if (shuffleEnabled) {
            reshuffle();
        }
        // QUEUE_CHANGED goes out before open broadcasts META_CHANGED for the new song.
        notifyChange(QUEUE_CHANGED);
        open(start);
    }

    /** The queue becomes this one song, which plays. */
    public void playSong(Song song) {
        // Any earlier queue is discarded.
        playQueue(Collections.singletonList(song), 0, true);
    }

    /** Adds a song at the end of the queue; an empty queue gets it as its current song. */
    public void enqueue(Song song) {
        // Duplicates are allowed; nothing is opened, so a song that becomes current here is
        // prepared only when play is called.
        queue.add(song);
        songs.add(song);
        hasQueue = true;
        if (currentSong == null) {
            currentIndex = queue.size() - 1;
            currentSong = song;
        }
        notifyChange(ITEM_ADDED);
    }

    /**
     * Removes a song from the queue. When it is the playing song, the one that followed it (or the
     * first, if it was the last) takes its place, and plays if the removed one was playing.
     */
    public void removeSong(Song song) {
        // List.indexOf and remove use equals, unlike this class's indexOf, which compares ids;
        // songs loses the song even when the queue does not hold it.
        int index = queue.indexOf(song);
        songs.remove(song);
        if (index < 0) {
            return;
        }
        queue.remove(index);
        if (queue.isEmpty()) {
            hasQueue = false;
            clearCurrent(true);
        } else if (index < currentIndex) {
            currentIndex--;
        } else if (song == currentSong) {
            if (currentIndex >= queue.size()) {
                currentIndex = 0;
            }
            currentSong = queue.get(currentIndex);
            open(playing);
        }
        notifyChange(QUEUE_CHANGED);
    }

    /**
     * Drops the current song: the player stops and nothing is current. It is taken out of the queue
     * too; {@code notify} broadcasts the change.
     */
    public void clearCurrent(boolean notify) {
        if (currentSong != null) {
            // Only the first matching entry is removed from each list.
            queue.remove(currentSong);
            songs.remove(currentSong);
        }
        hasQueue = !queue.isEmpty();
        // reset returns the player to its idle state, so the next open can set a data source.
        player.reset();
        prepared = false;
        playing = false;
        active = false;
        currentSong = null;
        currentIndex = -1;
        // Also removes the notification.
        stopForeground(true);
        if (notify) {
            notifyChange(META_CHANGED);
            notifyChange(PLAYSTATE_CHANGED);
        }
        scheduleIdleStop();
    }

    /**
     * Shuffles the original order into the queue with the current song first, so it keeps
     * playing.
     */
    public void reshuffle() {
        // Built from songs, the original order. Example: songs [A,B,C,D] with C current may
        // shuffle to [B,D,C,A] and then become [C,B,D,A] with currentIndex 0.
        List<Song> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled, random);
        // With no current song, currentIndex is left unchanged.
        if (currentSong != null) {
            shuffled.remove(currentSong);
            shuffled.add(0, currentSong);
            currentIndex = 0;
        }
        queue.clear();
        queue.addAll(shuffled);
        notifyChange(ORDER_CHANGED);
    }

    /** Index in the queue of the song with the same id, or -1. */
    public int indexOf(Song song) {
        // Compares ids, so a different Song object for the same track is found.
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).id == song.id) {
                return i;
            }
        }
        return -1;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    // ---------------------------------------------------------------- playback

    /** Opens the current song and plays it. */
    public void playCurrentSong() {
        open(true);
    }

    private void open(boolean start) {
        if (currentSong == null) {
            return;
        }
        // A data source can only be set in the idle state, hence the reset first.
        player.reset();
        prepared = false;
        playing = false;
        try {
            player.setDataSource(currentSong.path);
            // prepare blocks the calling thread until the file is ready; a failure is logged and
            // prepared stays false.
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.e("PlaybackService", "cannot open " + currentSong.path, e);
        }
        // A failed open still leaves the song current and active, with prepared false.
        active = true;
        notifyChange(META_CHANGED);
        // When not starting, the paused state is broadcast so screens drop any play icon.
        if (start && prepared) {
            play();
        } else {
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    /** Plays (or resumes) the current song; with none, the first of the queue. */
    public void play() {
        if (playing) {
            return;
        }
        // With no current song, the first song of the queue becomes current.
        if (currentSong == null) {
            if (queue.isEmpty()) {
                return;
            }
            currentIndex = 0;
            currentSong = queue.get(0);
        }
        // open(true) calls play again once prepared; when prepare fails it does not, so this
        // cannot loop.
        if (!prepared) {
            open(true);
            return;
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        player.start();
        playing = true;
        active = true;
        // A playing service cancels its idle stop.
        stopHandler.removeCallbacksAndMessages(null);
        mediaSession.setActive(true);
        ensureForeground(this);
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void pause(String reason) {
        Log.d("PlaybackService", "pause: " + reason);
        // Pausing while not playing does nothing beyond the log line.
        if (!playing) {
            return;
        }
        player.pause();
        playing = false;
        // Leaves the foreground but keeps the notification for its controls.
        stopForeground(false);
        notifyChange(PLAYSTATE_CHANGED);
        scheduleIdleStop();
    }

    public void togglePlayback() {
        if (playing) {
            pause("togglePlayback");
        } else {
            play();
        }
    }

    /**
     * Goes to the next song. {@code force} (a user's request) always moves on and wraps from the
     * end to the start; otherwise (the end of a song) repeat decides: one replays the song, all
     * wraps, off stops at the end of the queue.
     */
    public void next(boolean force) {
        if (queue.isEmpty()) {
            return;
        }
        // Repeat one applies only to automatic advances; a forced next still moves on.
        if (!force && repeatMode == 22) {
            open(true);
            return;
        }
        // Example with five songs at index 4: forced or repeat all gives index 0; repeat off stops
        // on the last song.
        if (currentIndex + 1 < queue.size()) {
            currentIndex++;
        } else if (force || repeatMode == 21) {
            currentIndex = 0;
        } else {
            // End of the queue with repeat off: stop on the last song.
            playing = false;
            stopForeground(false);
            notifyChange(PLAYSTATE_CHANGED);
            scheduleIdleStop();
            return;
        }
        currentSong = queue.get(currentIndex);
        open(true);
    }

    /** Goes to the previous song; {@code force} wraps from the start to the end of the queue. */
    public void previous(boolean force) {
        if (queue.isEmpty()) {
            return;
        }
        // At index 0 without force and without repeat all, the index stays 0 and that song
        // restarts.
        if (currentIndex > 0) {
            currentIndex--;
        } else if (force || repeatMode == 21) {
            currentIndex = queue.size() - 1;
        }
        currentSong = queue.get(currentIndex);
        open(true);
    }

    public void seekTo(int position) {
        if (!prepared) {
            return;
        }
        // Example with a 200000 ms song: 250000 seeks to 200000 and -5 seeks to 0.
        player.seekTo(Math.max(0, Math.min(position, getTrackDuration())));
        notifyChange(POSITION_CHANGED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reaching the end of a song counts as an automatic advance, so repeat mode decides.
        next(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("PlaybackService", "player error " + what + " " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion as
        // well.
        player.reset();
        prepared = false;
        playing = false;
        notifyChange(PLAYSTATE_CHANGED);
        return true;
    }

    // ---------------------------------------------------------------- state

    public int getPosition() {
        // 0 while no song is prepared.
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Duration of the current song in ms, or -1 when no song is prepared. */
    public int getTrackDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public int getQueuePosition() {
        return currentIndex;
    }

    public String getSongTitle() {
        return currentSong == null ? null : currentSong.title;
    }

    public String getArtistName() {
        return currentSong == null ? null : currentSong.artist;
    }

    public String getAlbumName() {
        return currentSong == null ? null : currentSong.album;
    }

    public long getAlbumId() {
        return currentSong == null ? -1 : currentSong.albumId;
    }

    // ---------------------------------------------------------------- outside

    /**
     * Broadcasts {@code what} to the app's receivers and brings the widget, the notification and
     * the media session up to date.
     */
    public void notifyChange(String what) {
        // setPackage limits delivery to this app's receivers.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
        // Only song and play-state changes refresh the widget, session and notification; queue,
        // order, position and item-added changes are only broadcast.
        if (META_CHANGED.equals(what) || PLAYSTATE_CHANGED.equals(what)) {
            PlaybackWidget.pushUpdate(this, AppWidgetManager.getInstance(this)
                    .getAppWidgetIds(new ComponentName(this, PlaybackWidget.class)));
            updateSession();
            // With no song no notification is posted, so one removed by clearCurrent is not shown
            // again.
            if (currentSong != null) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                        .notify(NOTIFICATION_ID, buildNotification());
            }
        }
    }

    private void updateSession() {
        // With no song the previous metadata stays in the session.
        if (currentSong != null) {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentSong.album)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentSong.duration)
                    .build());
        }
        // Reports paused whenever playing is false, with the current position and normal speed.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        getPosition(), 1f)
                .build());
    }

    /** The playback notification, built in code: title, artist and the three controls. */
    Notification buildNotification() {
        // Created on every build; creating a channel that already exists has no effect, and low
        // importance keeps it silent.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(playing ? R.drawable.ic_pause_notifi : R.drawable.ic_play_small)
                .setContentTitle(currentSong == null ? getString(R.string.touch_to_select_a_song)
                        : currentSong.title)
                .setContentText(currentSong == null ? null : currentSong.artist)
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(android.R.drawable.ic_media_previous, "Previous", actionIntent(this, ACTION_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", actionIntent(this, ACTION_TOGGLE))
                .addAction(android.R.drawable.ic_media_next, "Next", actionIntent(this, ACTION_NEXT))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));
        // The launch intent may be null, and then tapping the notification opens nothing.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    /** A PendingIntent that starts this service with {@code action} (widget and notification buttons). */
    public static PendingIntent actionIntent(Context context, String action) {
        // All actions share request code 0; their differing actions keep the PendingIntents
        // distinct.
        Intent intent = new Intent(context, PlaybackService.class).setAction(action);
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a foreground-service start lets widget and notification buttons start
            // the service from the background; onStartCommand then calls startForeground as
            // required.
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private void scheduleIdleStop() {
        // Clearing first keeps a single pending stop and restarts the countdown.
        stopHandler.removeCallbacksAndMessages(null);
        stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
    }

    /**
     * Pauses when the sleep timer's expiry time (elapsedRealtime ms, the value
     * ActivityHelper.getSleepTimerRemaining reads) is reached.
     */
    private void scheduleSleepTimer() {
        handler.removeCallbacks(sleepTimerRunnable);
        // Example: an expiry of 5000000 with elapsedRealtime at 4400000 posts the pause in 600000
        // ms; a missing or past expiry posts nothing, and the removal above cancels any earlier
        // timer.
        long remaining = preferences.getLong(KEY_TIMER_EXPIRATION, 0) - SystemClock.elapsedRealtime();
        if (remaining > 0) {
            handler.postDelayed(sleepTimerRunnable, remaining);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored.
        if (KEY_TIMER_EXPIRATION.equals(key)) {
            scheduleSleepTimer();
        }
    }
}
