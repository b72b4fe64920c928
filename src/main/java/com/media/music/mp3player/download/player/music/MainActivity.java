/*
 * Runs the main screen: the library tabs, a navigation drawer, and a mini player that shows the
 * bound PlaybackService's current song, play state and progress. onCreate builds the views,
 * registers a broadcast receiver, a MediaStore observer and a call-state listener, starts and
 * binds the service, and asks for the audio-read permission; onDestroy undoes each of these in
 * turn. Until a service is stored in player, playback requests wait in pendingPlayback. The public
 * static accessors give the connection, listeners and runnables created here access to private
 * state.
 */
package com.media.music.mp3player.download.player.music;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.activities.BaseActivity;
import com.media.music.mp3player.download.player.music.activities.ChooseBackgroundActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

import unnamed.ActivityHelper;
import unnamed.Album;
import unnamed.AlbumDetailFragment;
import unnamed.AlbumArtLoader;
import unnamed.AlbumQuery;
import unnamed.ArtistFragment;
import unnamed.ArtistItem;
import unnamed.ArtistQuery;
import unnamed.ArtworkHelper;
import unnamed.BackListener;
import unnamed.DelayedRefreshRunnable;
import unnamed.MainControlClickListener;
import unnamed.MainActivityPhoneStateListener;
import unnamed.MainFragment;
import unnamed.MediaStoreObserver;
import unnamed.OpenSettingsClickListener;
import unnamed.MainServiceConnection;
import unnamed.PendingPlayback;
import unnamed.ProgressUpdateRunnable;
import unnamed.PlaylistDetailFragment;
import unnamed.RequestPermissionClickListener;
import unnamed.ScanFragment;
import unnamed.ServiceStatusReceiver;
import unnamed.SongLibrary;

/**
 * The main screen: the six library tabs (MainFragment) under a navigation drawer, and the mini
 * player that follows the playback service. Playback requests made before the service is bound
 * wait in the PendingPlayback and are replayed by MainServiceConnection.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code for the storage permission; onDialogConfirmed asks again with the same code, so
     * both answers reach the same branch of onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the activity being
     * destroyed, so a newer activity created before the old one dies keeps its reference.
     */
    private static MainActivity instance;

    /** Texts of the hint shown when the genre list comes back empty (GenreLoadTask). */
    public static String noGenresTitle;
    /**
     * Static so they can be read without an activity reference; they stay null until the first
     * onCreate fills them from resources.
     */
    public static String noGenresMessage;

    public DrawerLayout drawerLayout;
    /** The bound playback service, or null until MainServiceConnection sets it. */
    public PlaybackService player;
    /** Set by the folder tab; gets the back presses while that tab shows. */
    public BackListener backListener;

    /**
     * Written only through setServiceBound; onDestroy unbinds only while it is true.
     */
    private boolean serviceBound;
    /**
     * Holds either one song or a queue with its position and start flag while player is null.
     */
    private final PendingPlayback pendingPlayback = new PendingPlayback(this, (byte) 0);
    private boolean forcePaused;
    private boolean refreshing;
    /**
     * Carries both the progress polling and the delayed reset of refreshing, so onDestroy's
     * removeCallbacksAndMessages(null) cancels both.
     */
    private final Handler progressHandler = new Handler();
    /**
     * One shared instance, so removeCallbacks in onPause and startProgressUpdates can find and
     * remove the posted copy.
     */
    private final Runnable progressRunnable = new ProgressUpdateRunnable(this);
    private MainServiceConnection serviceConnection;
    private ServiceStatusReceiver statusReceiver;
    private MediaStoreObserver mediaStoreObserver;
    private PhoneStateListener phoneStateListener;
    private MainFragment mainFragment;

    private View trackInfo;
    private TextView titleView;
    private TextView artistView;
    private ImageView artworkView;
    private ImageView playPauseView;
    private ProgressBar progressBar;

    /**
     * Null before the first onCreate and after the last onDestroy.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the tabs fragment is created and the service is bound.
        instance = this;
        noGenresTitle = getString(R.string.no_genres_title);
        noGenresMessage = getString(R.string.no_genres_message);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        trackInfo = findViewById(R.id.track_info);
        titleView = (TextView) findViewById(R.id.song_title);
        artistView = (TextView) findViewById(R.id.song_artist);
        artworkView = (ImageView) findViewById(R.id.artwork_min);
        playPauseView = (ImageView) findViewById(R.id.quick_play_pause_toggle);
        progressBar = (ProgressBar) findViewById(R.id.song_progress);
        MainControlClickListener controls = new MainControlClickListener(this);
        // The same listener instance receives the clicks of all five controls.
        int[] controlIds = {R.id.track_info, R.id.quick_prev, R.id.quick_play_pause_toggle, R.id.quick_next, R.id.action_equalizer};
        for (int id : controlIds) {
            findViewById(id).setOnClickListener(controls);
        }

        // After a recreation the fragment manager restores the tabs fragment itself, so adding it
        // again would stack a second copy; the restored one is fetched instead.
        if (savedInstanceState == null) {
            mainFragment = MainFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment).commit();
        } else {
            mainFragment = MainFragment.getInstance();
        }

        statusReceiver = new ServiceStatusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.media.music.mp3player.download.player.music.PLAYSTATE_CHANGED");
        filter.addAction("com.media.music.mp3player.download.player.music.META_CHANGED");
        filter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
        mediaStoreObserver = new MediaStoreObserver(this);
        // The true flag also reports changes to descendant URIs, so edits to a single audio row
        // reach the observer.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
        phoneStateListener = new MainActivityPhoneStateListener(this);
        try {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE the call handling is left to the service.
            e.printStackTrace();
        }

        // Starting before binding keeps the service alive after this activity unbinds, since a
        // started service is not destroyed on unbind.
        Intent serviceIntent = new Intent(this, PlaybackService.class);
        startService(serviceIntent);
        serviceConnection = new MainServiceConnection(this);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // The answer arrives in onRequestPermissionsResult; without the permission nothing here
        // reloads the library.
        if (!isStorageReady(this)) {
            ActivityCompat.requestPermissions(this, new String[]{storagePermission()}, REQUEST_STORAGE);
        }
        // Covers the intent that launched the activity; later intents come through onNewIntent.
        openRequestedTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openRequestedTab(intent);
    }

    /**
     * Opens the artist or album named by the extras open_tab ("open_artist"/"open_album") and _id,
     * as sent from the now-playing screen.
     */
    private void openRequestedTab(Intent intent) {
        String tab = intent.getStringExtra("open_tab");
        long id = intent.getLongExtra("_id", -1L);
        // Both extras must be present; the -1 default means an id of -1 is never opened.
        if (tab == null || id == -1L) {
            return;
        }
        if (tab.equals("open_artist")) {
            ArtistItem artist = ArtistQuery.create(this).getArtist(id);
            // An id with no matching artist or album is ignored without a message.
            if (artist != null) {
                showFragment(ArtistFragment.newInstance(artist));
            }
        } else if (tab.equals("open_album")) {
            Album album = AlbumQuery.forArtist(this, null).getAlbum(id);
            if (album != null) {
                showFragment(AlbumDetailFragment.fromAlbum(album));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on each return, so a background chosen meanwhile shows.
        ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.main_layout));
        // Nothing can be shown until the service is bound.
        if (player != null) {
            updateTrackInfo();
            updatePlayState(this);
            if (player.playing) {
                // Polling restarts only while a song plays, because onPause stopped it.
                startProgressUpdates(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the polling runnable is removed, so a pending reset of refreshing still runs.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDestroy() {
        progressHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(statusReceiver);
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the check.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // grantResults may be empty when the request was interrupted, which is treated as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshLibrary();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission())) {
            // Asks again once the user has read why the library needs it.
            new AlertDialog.Builder(this).setMessage(R.string.open_app_grant_permission)
                    .setPositiveButton(R.string.ok, new RequestPermissionClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        } else {
            // Denied for good: only the system settings can grant it now.
            new AlertDialog.Builder(this).setMessage(R.string.open_app_grant_permission)
                    .setPositiveButton(R.string.menu_settings, new OpenSettingsClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Reloads every library tab; further calls are ignored until DelayedRefreshRunnable clears
     * the flag a second later.
     */
    private void refreshLibrary() {
        // Example: two grants within one second give one reload; the second call returns here
        // while refreshing is still true.
        if (refreshing || mainFragment == null) {
            return;
        }
        refreshing = true;
        mainFragment.refresh();
        // The reset is posted on progressHandler, so it also runs while the activity is paused.
        progressHandler.postDelayed(new DelayedRefreshRunnable(this), 1000);
    }

    @Override
    public void onBackPressed() {
        // The drawer is handled first, then the folder tab when no detail screen is on the back
        // stack, then the default behaviour.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (backListener != null && getSupportFragmentManager().getBackStackEntryCount() == 0
                && MainFragment.getCurrentPage() == 5) {
            // The folder tab climbs one folder per press and calls handleBackPressed at the top.
            backListener.onBack();
        } else {
            handleBackPressed();
        }
    }

    /**
     * Goes straight to the default behaviour; the folder tab calls it at its top folder because
     * calling onBackPressed would send the press back to backListener.
     */
    public void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including unknown ones that return false.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_favourites:
                showFragment(PlaylistDetailFragment.newInstance(null));
                return true;
            case R.id.nav_scan:
                showFragment(ScanFragment.newInstance());
                return true;
            case R.id.nav_equalizer:
                ActivityHelper.openEqualizer(this);
                return true;
            case R.id.nav_play_url:
                startActivity(new Intent(this, PlayUrlActivity.class));
                return true;
            case R.id.nav_cut_song:
                startActivity(new Intent(this, ChooseSongActivity.class));
                return true;
            case R.id.nav_background:
                startActivity(new Intent(this, ChooseBackgroundActivity.class));
                return true;
            case R.id.nav_settings:
                ActivityHelper.openPreferences(this);
                return true;
            case R.id.nav_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows a detail screen (genre songs, playlist, artist, scan) over the tabs; back returns.
     */
    public void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets this run after the state was saved (for example from
        // onNewIntent) without an IllegalStateException, at the risk that the transaction is lost
        // if the activity is then recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Called when the tabs show again: brings back the mini player a detail screen may have
     * hidden, and the drawer.
     */
    public void refreshNavigation() {
        trackInfo.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * A tab was chosen: its fragment's options menu replaces the previous one.
     */
    public void onPageSelected() {
        supportInvalidateOptionsMenu();
    }

    public void updateTrackInfo() {
        // With no service or no current song the placeholder text and default artwork are shown
        // and the progress bar is left unchanged.
        Song song = player == null ? null : player.currentSong;
        if (song == null) {
            titleView.setText(R.string.touch_to_select_a_song);
            artistView.setText("");
            artworkView.setImageResource(R.drawable.default_artwork);
            return;
        }
        titleView.setText(song.title);
        artistView.setText(song.artist);
        // The view's layout width is used for both sides, so the artwork is requested as a square.
        int size = artworkView.getLayoutParams().width;
        AlbumArtLoader.getInstance().loadInto(player.getAlbumId(), artworkView, size, size, ArtworkHelper.getUnknownAlbumDrawable(this));
        // Called on each song change so the bar's maximum matches the new song.
        updateProgress(this);
    }

    /**
     * The library changed under the queue: tells the screens showing it to re-read it.
     */
    public void updateQueue() {
        // While unbound nothing is broadcast or redrawn.
        if (player != null) {
            player.notifyChange("com.media.music.mp3player.download.player.music.QUEUE_CHANGED");
            updateTrackInfo();
        }
    }

    public void playSong(Song song) {
        if (player != null) {
            player.playSong(song);
        } else {
            // Replaces any song parked earlier; the parked queue fields are left as they are.
            pendingPlayback.song = song;
        }
    }

    public void playSongs(List<Song> songs, int position) {
        // Null or empty lists are ignored, so nothing is parked and the service's queue is kept.
        if (songs == null || songs.isEmpty()) {
            return;
        }
        if (player != null) {
            player.playQueue(songs, position, true);
        } else {
            // The list is stored by reference; PlaybackService.playQueue copies it when it is
            // replayed.
            pendingPlayback.queue = songs;
            pendingPlayback.position = position;
            pendingPlayback.startPlayback = true;
        }
    }

    /**
     * Plays the whole list; with shuffle on the service starts at a random song and plays the
     * rest shuffled (a negative position asks it for that).
     */
    public void playSongs(List<Song> songs, boolean shuffle) {
        // Passing false gives position 0, which does not turn shuffle off: if the service already
        // shuffles, playQueue reshuffles with the first song leading.
        playSongs(songs, shuffle ? -1 : 0);
    }

    public void addToQueue(Song song) {
        // While unbound the song is dropped rather than parked.
        if (player != null) {
            player.enqueue(song);
        }
    }

    /**
     * Deletes the song's file and library row; the player drops it when it is the current song.
     */
    public void deleteSong(Song song) {
        // A null song and a failed delete show the same message; the short-circuit keeps null away
        // from SongLibrary.
        if (song == null || !SongLibrary.getInstance(this).deleteSong(song)) {
            Toast.makeText(this, getString(R.string.cannot_delete_file), Toast.LENGTH_SHORT).show();
            return;
        }
        // Matched by id rather than by reference, so another Song object for the same track also
        // stops playback; clearCurrent also takes it out of the queue.
        if (player != null && player.currentSong != null && player.currentSong.id == song.id) {
            player.clearCurrent(true);
        }
        Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * The ringtone cutter is about to open a song: the player stops holding the output.
     */
    public void prepareForEdit() {
        // Pauses only while playing; the reason only goes to the service's log.
        if (player != null && player.playing) {
            player.pause("prepareForEdit");
        }
    }

    /**
     * Static accessors for code outside the class that needs the private fields.
     */
    public static PlaybackService getPlaybackService(MainActivity activity) {
        return activity.player;
    }

    /**
     * Returns the value it stores so callers can use it in an expression.
     */
    public static PlaybackService setPlaybackService(MainActivity activity, PlaybackService service) {
        activity.player = service;
        return service;
    }

    public static boolean setServiceBound(MainActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static PendingPlayback getPendingPlayback(MainActivity activity) {
        return activity.pendingPlayback;
    }

    /**
     * Redraws the song text, artwork, progress and play button together.
     */
    public static void refreshSongInfo(MainActivity activity) {
        activity.updateTrackInfo();
        updatePlayState(activity);
    }

    public static boolean isForcePaused(MainActivity activity) {
        return activity.forcePaused;
    }

    public static void setForcePaused(MainActivity activity, boolean forcePaused) {
        activity.forcePaused = forcePaused;
    }

    public static Handler getProgressHandler(MainActivity activity) {
        return activity.progressHandler;
    }

    public static Runnable getProgressRunnable(MainActivity activity) {
        return activity.progressRunnable;
    }

    /**
     * Example: duration 180000 ms and position 42000 ms give max 180000 and progress 42000; with
     * no prepared song the duration is -1, so max becomes 1 and progress 0, avoiding a zero
     * maximum.
     */
    public static void updateProgress(MainActivity activity) {
        PlaybackService service = activity.player;
        if (service == null || service.currentSong == null) {
            activity.progressBar.setProgress(0);
            return;
        }
        int duration = service.getTrackDuration();
        activity.progressBar.setMax(duration > 0 ? duration : 1);
        activity.progressBar.setProgress(duration > 0 ? service.getPosition() : 0);
    }

    public static void updatePlayState(MainActivity activity) {
        // An unbound service shows the play icon.
        boolean playing = activity.player != null && activity.player.playing;
        activity.playPauseView.setImageResource(playing ? R.drawable.btn_pause_big : R.drawable.btn_play_big);
    }

    public static void startProgressUpdates(MainActivity activity) {
        // Removing first keeps repeated calls from running two update chains; post runs the
        // runnable on the next pass of the main loop.
        activity.progressHandler.removeCallbacks(activity.progressRunnable);
        activity.progressHandler.post(activity.progressRunnable);
    }

    /**
     * The user agreed to be asked again for the storage permission.
     */
    public static void onDialogConfirmed(MainActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{storagePermission()}, REQUEST_STORAGE);
    }

    public static void openAppSettings(Context context) {
        // The package URI opens this app's own details page; FLAG_ACTIVITY_NEW_TASK is needed when
        // the context is not an activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setRefreshing(MainActivity activity, boolean refreshing) {
        activity.refreshing = refreshing;
    }

    /**
     * True when the app may change system settings (the ringtone); otherwise opens the screen
     * where the user grants it and returns false.
     */
    public static boolean canWriteSettings(Context context) {
        // Below API 23 changing system settings needs no runtime grant, and
        // Settings.System.canWrite exists only from API 23.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context)) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * True when the app may read the device's audio files.
     */
    public static boolean isStorageReady(Context context) {
        return ContextCompat.checkSelfPermission(context, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    private static String storagePermission() {
        // From API 33 audio files are read under READ_MEDIA_AUDIO instead of
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
