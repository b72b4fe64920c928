/*
 * Drives the now-playing screen. On start it binds to PlaybackService, then reads the current
 * song, queue, position, shuffle and repeat state from it and draws them into the artwork, arc,
 * seek bar, queue list and buttons. Listener and callback objects are built with the activity when
 * it is constructed. They reach its private fields and refresh methods through the public static
 * accessors. Broadcasts arrive through a receiver registered in onStart and removed in onStop,
 * while the ads receiver lives from onCreate to onDestroy. updateAll, updateSongInfo,
 * updatePlayPause, updateQueue and updateProgress do nothing while the service reference is null,
 * which holds from onStop until setPlaybackService stores a service again.
 */
package com.media.music.mp3player.download.player.music.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.custom.SeekArc;
import com.media.music.mp3player.download.player.music.custom.dragrecyclerview.DragRecyclerView;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

import unnamed.ActivityHelper;
import unnamed.PlaybackQueueListener;
import unnamed.QueueShowAnimatorListener;
import unnamed.QueueHideAnimatorListener;
import unnamed.QueueHideAnimationListener;
import unnamed.PlaylistPickListener;
import unnamed.UpdateRunnable;
import unnamed.SeekBarListener;
import unnamed.SeekArcListener;
import unnamed.PlaybackClickListener;
import unnamed.PlaybackServiceConnection;
import unnamed.MetaChangedReceiver;
import unnamed.LayoutReadyListener;
import unnamed.AdsUpdateReceiver;
import unnamed.PlaybackTracker;
import unnamed.QueueAdapter;
import unnamed.SleepTimerDialog;
import unnamed.SeekArcChangeListener;
import unnamed.PlaylistPickerDialog;
import unnamed.AlbumArtLoader;
import unnamed.ArtworkHelper;
import unnamed.MusicUtils;
import unnamed.QueueListener;
import unnamed.ViewPropertyAnimatorHelper;

@SuppressLint({"NewApi"})
public class PlaybackActivity extends BaseActivity {
    // Length of the queue fade on pre-Lollipop devices, read in onCreate from the platform's
    // medium animation time.
    private long animDuration;
    // Side of the square artwork in pixels, set to half the screen width, e.g. 540 on a
    // 1080-pixel-wide screen. The arc, the time-label padding and the album-art request are all
    // sized from it.
    private int artworkSize;
    private QueueAdapter queueAdapter;
    private DragRecyclerView queueRecyclerView;
    private PlaybackService playbackService;
    private TextView currentTimeView, durationView;
    private ImageView shuffleButton, artworkView, repeatButton, screenShotButton;
    private SeekBar seekBar;
    private SeekArc seekArc;
    private LinearLayout trackInfoLayout;
    private Intent serviceIntent;

    private Handler handler = new Handler();
    private Toolbar toolbar;
    private View queueLayout;
    // Guard for the queue toggle. It is set when the queue menu item is handled and cleared only
    // through clearQueueFlag. While it is true, that menu item does nothing.
    private boolean queueVisible = false;
    // Set through setServiceBound and cleared in onStop; onResume refreshes the screen only when
    // it is true.
    private boolean serviceBound;
    // The queue list object last handed to the adapter; updateQueue compares it by reference to
    // decide whether a new adapter is needed.
    private List<Song> songs;
    // Action matched by the ads receiver. That receiver is registered with LocalBroadcastManager,
    // so only broadcasts sent inside this app process reach it.
    private static String adsUpdateAction = "BROAD_CAST_RECEIVER_UPDATE_ADS";


    // Public static accessors like this one let code outside the class read and set the activity's
    // private fields and call its private refresh methods.
    public static PlaybackService setPlaybackService(PlaybackActivity activity, PlaybackService playbackService) {
        activity.playbackService = playbackService;
        return playbackService;
    }

    public static void refreshProgress(PlaybackActivity activity) {
        activity.updateProgress();
    }

    // The action argument is not used; every call refreshes the queue the same way.
    public static void refreshQueue(PlaybackActivity activity, String action) {
        activity.updateQueue();
    }

    // Whatever is passed, the flag is set to false and false is returned, which lets the queue
    // menu item act again.
    public static boolean clearQueueFlag(PlaybackActivity activity, boolean queueVisible) {
        activity.queueVisible=false;
        return false;
    }

    public static Runnable getUpdateRunnable(PlaybackActivity activity) {
        return activity.updateRunnable;
    }

    public static boolean setServiceBound(PlaybackActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static Handler getHandler(PlaybackActivity activity) {
        return activity.handler;
    }

    public static PlaybackService getPlaybackService(PlaybackActivity activity) {
        return activity.playbackService;
    }

    public static TextView getCurrentTimeView(PlaybackActivity activity) {
        return activity.currentTimeView;
    }

    public static SeekArc getSeekArc(PlaybackActivity activity) {
        return activity.seekArc;
    }

    public static SeekBar getSeekBar(PlaybackActivity activity) {
        return activity.seekBar;
    }

    // Removing every pending post of the runnable before posting it again leaves exactly one copy
    // queued, so repeated calls do not start parallel progress loops.
    public static void postUpdateProgress(PlaybackActivity activity) {
        activity.handler.removeCallbacks(activity.updateRunnable);
        activity.handler.post(activity.updateRunnable);
    }

    public static ImageView getShuffleButton(PlaybackActivity activity) {
        return activity.shuffleButton;
    }

    public static void refreshRepeatIcon(PlaybackActivity playbackActivity) {
        playbackActivity.updateRepeatIcon();
    }

    public static ImageView getScreenShotButton(PlaybackActivity activity) {
        return activity.screenShotButton;
    }

    private PlaybackTracker playbackTracker = new PlaybackTracker(this);

    public static PlaybackTracker getPlaybackTracker(PlaybackActivity activity) {
        return activity.playbackTracker;
    }

    public static void refreshAll(PlaybackActivity activity) {
        activity.updateAll();
    }

    public static void refreshPlayPause(PlaybackActivity activity) {
        activity.updatePlayPause();
    }

    public static void refreshSongInfo(PlaybackActivity activity) {
        activity.updateSongInfo();
    }

    public static QueueListener getQueueListener(PlaybackActivity activity) {
        return activity.queueListener;
    }

    public static View getQueueLayout(PlaybackActivity activity) {
        return activity.queueLayout;
    }

    public static LinearLayout getTrackInfoLayout(PlaybackActivity activity) {
        return activity.trackInfoLayout;
    }

    public static QueueAdapter getQueueAdapter(PlaybackActivity activity) {
        return activity.queueAdapter;
    }

    public static DragRecyclerView getQueueRecyclerView(PlaybackActivity activity) {
        return activity.queueRecyclerView;
    }

    // These objects are created with the activity as soon as it is constructed, before onCreate
    // has assigned any of the view fields.
    private QueueListener queueListener = new PlaybackQueueListener(this);
    private Runnable updateRunnable = new UpdateRunnable(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    private SeekArcChangeListener seekArcListener = new SeekArcListener(this);
    private View.OnClickListener clickListener = new PlaybackClickListener(this);
    private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);
    private BroadcastReceiver metaReceiver = new MetaChangedReceiver(this);
    private BroadcastReceiver adsReceiver = new AdsUpdateReceiver(this);

    // Turns on the drawing cache of the given view's root and returns that cached bitmap, which
    // belongs to the view rather than to the caller. Caching stays on after the call.
    public static Bitmap captureScreen(View v) {
        View rootView = v.getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = rootView.getDrawingCache();
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_playback);
        artworkSize = MusicUtils.getScreenWidth(this) / 2;
        ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.main_layout));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        queueLayout = findViewById(R.id.queue_layout);
        queueRecyclerView = (DragRecyclerView) findViewById(R.id.queue_view);

        trackInfoLayout = (LinearLayout) findViewById(R.id.track_info);
        // Before Lollipop the queue is shown by fading its alpha up from 0, so it must start fully
        // transparent. On later versions a circular reveal is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            ActivityHelper.setViewAlpha(queueLayout, 0.0F);
        queueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shuffleButton = (ImageView) findViewById(R.id.shuffle);
        repeatButton = (ImageView) findViewById(R.id.repeat);
        screenShotButton = (ImageView) findViewById(R.id.action_take_screen_shot);
        // Set onClick listeners
        findViewById(R.id.prev).setOnClickListener(clickListener);
        findViewById(R.id.next).setOnClickListener(clickListener);
        findViewById(R.id.play_pause_toggle).setOnClickListener(clickListener);
        findViewById(R.id.shuffle).setOnClickListener(clickListener);
        findViewById(R.id.repeat).setOnClickListener(clickListener);

        findViewById(R.id.action_favorite).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_5).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_30).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_60).setOnClickListener(clickListener);
        findViewById(R.id.action_next_5).setOnClickListener(clickListener);
        findViewById(R.id.action_next_30).setOnClickListener(clickListener);
        findViewById(R.id.action_next_60).setOnClickListener(clickListener);
        findViewById(R.id.action_take_screen_shot).setOnClickListener(clickListener);
        findViewById(R.id.action_volum).setOnClickListener(clickListener);
        findViewById(R.id.song_artist).setOnClickListener(clickListener);
        findViewById(R.id.song_album).setOnClickListener(clickListener);
        findViewById(R.id.artwork).setOnClickListener(clickListener);

        seekArc = (SeekArc) findViewById(R.id.seekArc);
        seekArc.setOnSeekArcChangeListener(seekArcListener);
        // The arc is rotated 180 degrees and spans 260 degrees starting at 50. This leaves a
        // 100-degree gap that ends up at the bottom after rotation.
        seekArc.setTouchInSide(false);
        seekArc.setProgressColor(getResources().getColor(R.color.color_text_song_select));
        // The arc box is 6/5 of the artwork side so it rings the cover. Multiplying before
        // dividing keeps precision, e.g. 541 * 6 / 5 = 649, where 541 / 5 * 6 would give 648.
        seekArc.getLayoutParams().width = artworkSize * 6 / 5;
        seekArc.getLayoutParams().height = artworkSize * 6 / 5;
        seekArc.setRotation(180);
        seekArc.setStartAngle(50);
        seekArc.setSweepAngle(260);

        artworkView = (ImageView) findViewById(R.id.artwork);

        durationView = (TextView) findViewById(R.id.tv_atwork_duration);
        currentTimeView = (TextView) findViewById(R.id.tv_atwork_currentTime);

        // Pushes the duration label right and the elapsed label left by artworkSize - 20 pixels,
        // and both down by artworkSize. With an artwork of 540 that is 520 and 540 pixels.
        durationView.setPadding(artworkSize - 20, artworkSize, 0, 0);
        currentTimeView.setPadding(0, artworkSize, artworkSize - 20, 0);

        artworkView.getLayoutParams().width = artworkSize;
        artworkView.getLayoutParams().height = artworkSize;

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        ViewTreeObserver observer = seekBar.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new LayoutReadyListener(this));

        // Registered here and unregistered in onDestroy, so unlike the meta receiver the ads
        // receiver stays active while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(adsReceiver, new IntentFilter(adsUpdateAction));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(metaReceiver);
            // Clearing the reference first makes the null-checked update methods do nothing for
            // any callback that still runs after this point.
            playbackService = null;
            // onStart always binds, so the connection is unbound even while its callback is still
            // pending; the serviceBound flag is set only by that callback.
            unbindService(serviceConnection);
            serviceBound = false;
            // Stops the progress loop so it does not keep running while the screen is not shown.
            handler.removeCallbacks(updateRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Song song;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_sleep_timer:
                new SleepTimerDialog(this).show();
                break;
            case R.id.action_view_queue:
                if (!queueVisible) {
                    queueVisible = true;
                    // The queue layout's actual visibility, not queueVisible, decides the
                    // direction: a hidden queue is revealed and a visible one is hidden.
                    if (queueLayout.getVisibility() != View.VISIBLE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The reveal is centred on the layout and its radius is the
                            // half-diagonal, so the circle reaches the corners. For a 1080 x 1600
                            // layout, cx = 540, cy = 800 and the radius is about 965.
                            int cx = queueLayout.getWidth() / 2;
                            int cy = queueLayout.getHeight() / 2;

                            float finalRadius = (float) Math.hypot(cx, cy);

                            Animator anim =
                                    ViewAnimationUtils.createCircularReveal(queueLayout, cx, cy, 0, finalRadius);
                            anim.addListener(new QueueShowAnimatorListener(this));
                            // The view is made visible before the reveal starts so the growing
                            // circle is actually drawn.
                            queueLayout.setVisibility(View.VISIBLE);
                            anim.start();
                        } else {
                            queueLayout.setVisibility(View.VISIBLE);
                            // Fades alpha from 0 up to 1 over animDuration, and queueListener
                            // receives the animation's events.
                            ViewPropertyAnimatorHelper.animate(queueLayout)
                                    .setDuration(animDuration)
                                    .alpha(1.0f)
                                    .setListener(queueListener)
                                    .start();
                        }
                        queueRecyclerView.setBackgroundColor(Color.TRANSPARENT);
                        queueLayout.setBackgroundColor(Color.TRANSPARENT);
                        // INVISIBLE rather than GONE keeps the track info and artwork occupying
                        // their space, so the layout does not shift beneath the queue.
                        trackInfoLayout.setVisibility(View.INVISIBLE);
                        findViewById(R.id.layout_artwork).setVisibility(View.INVISIBLE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            int cx = queueLayout.getWidth() / 2;
                            int cy = queueLayout.getHeight() / 2;

                            // Uses the same centre and half-diagonal as the reveal, run from full
                            // radius down to 0.
                            float initialRadius = (float) Math.hypot(cx, cy);

                            Animator anim =
                                    ViewAnimationUtils.createCircularReveal(queueLayout, cx, cy, initialRadius, 0);
                            anim.addListener(new QueueHideAnimatorListener(this));
                            anim.start();
                        } else {
                            ViewPropertyAnimatorHelper.animate(queueLayout)
                                    .alpha(0.0f)
                                    .setListener(new QueueHideAnimationListener(this))
                                    .setDuration(animDuration)
                                    .start();
                        }
                    }
                }
                break;
            case R.id.action_equalizer:
                ActivityHelper.openEqualizer(this);
                break;
            case R.id.action_setting:
                ActivityHelper.openPreferences(this);
                break;
            case R.id.add_to_playlist:
                // Reads the song from the bound service at tap time; the listener receives both
                // the song and the dialog it belongs to.
                song = playbackService.currentSong;
                PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
                dialog.listener = new PlaylistPickListener(this, song, dialog);
                dialog.show(getSupportFragmentManager(), "pick_playlist");
                break;
            case R.id.action_default_ringtone:
                // The ringtone is set only when the app may write system settings and a song is
                // loaded. Any failure is ignored, and the item still counts as handled.
                if (MainActivity.canWriteSettings(this)) {
                    try {
                        if (playbackService.currentSong != null)
                            ActivityHelper.setAsRingtone(playbackService, playbackService.currentSong);
                    } catch (Exception ignored) {
                    }
                }


                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as consumed; only unmatched ids reach the superclass.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        serviceIntent = new Intent(this, PlaybackService.class);
        // Besides binding, the service is also started, and a started service keeps running after
        // the unbindService call in onStop.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
        // All seven actions are delivered to metaReceiver; the last one uses a different prefix
        // from the other six.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.media.music.mp3player.download.player.music.META_CHANGED");
        filter.addAction("com.media.music.mp3player.download.player.music.PLAYSTATE_CHANGED");
        filter.addAction("com.media.music.mp3player.download.player.music.POSITION_CHANGED");
        filter.addAction("com.media.music.mp3player.download.player.music.ITEM_ADDED");
        filter.addAction("com.media.music.mp3player.download.player.music.ORDER_CHANGED");
        filter.addAction("com.media.music.mp3player.download.player.music.QUEUE_CHANGED");
        filter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
        // From SDK 34 on, a receiver registered in code must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(metaReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(metaReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first start, binding completes asynchronously after onResume, so the flag is
        // normally still false here. After a pause without a stop it is still true, and the screen
        // is refreshed at once.
        if (serviceBound) {
            updateAll();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops pending progress updates before the activity finishes.
        handler.removeCallbacks(updateRunnable);
        super.onBackPressed();
    }

    private void updateAll() {
        if (playbackService != null) {
            Log.d("playlist", "hasplaylist " + playbackService.hasQueue);
            // updateQueue runs first because updateSongInfo ends in highlightQueueItem, which
            // needs the adapter and song list that updateQueue creates.
            updateQueue();

            updateSongInfo();

            updatePlayPause();

            // The 1 s progress loop is started here only while playing. When paused, the position
            // is refreshed when the song info is updated.
            if (playbackService.playing) {
                Log.d("updateAll()", "mHandler.post(mUpdateSeekBarRunnable)123");

                postUpdateProgress(this);
            }

            boolean shuffleOn = playbackService.shuffleEnabled;
            shuffleButton.setSelected(shuffleOn);
            // updateRepeatIcon has no null check of its own; here the enclosing check covers it.
            updateRepeatIcon();
        }
    }

    private void updateSongInfo() {
        if (playbackService != null && playbackService.currentSong != null) {
            // A null title leaves the previous title on screen. Artist and album are wrapped in
            // <u> and parsed as HTML so they render underlined; both views have click listeners.
            String title = playbackService.getSongTitle();
            String artist = playbackService.getArtistName();
            String album = playbackService.getAlbumName();
            if (title != null)
                ((TextView) findViewById(R.id.song_title)).setText(title);
            if (artist != null)
                ((TextView) findViewById(R.id.song_artist)).setText(Html.fromHtml("<u>" + artist + "</u>"));
            if (album != null)
                ((TextView) findViewById(R.id.song_album)).setText(Html.fromHtml("<u>" + album + "</u>"));
            else
                ((TextView) findViewById(R.id.song_album)).setText(Html.fromHtml("<u>" + getString(R.string.unknown_album) + "</u>"));

            AlbumArtLoader.getInstance().loadInto(
                    playbackService.getAlbumId(),
                    artworkView,
                    artworkSize,
                    artworkSize, ArtworkHelper.getUnknownAlbumDrawable(this));

            int duration = playbackService.getTrackDuration();
            // A duration of -1 skips the maxima, the total-time labels and the progress refresh,
            // leaving the previous song's values in place.
            if (duration != -1) {
                seekBar.setMax(duration);
                seekArc.setMax(duration);
                ((TextView) findViewById(R.id.track_duration)).setText(MusicUtils.formatDuration(duration));
                durationView.setText(MusicUtils.formatDuration(duration));
                updateProgress();
            }
            ImageButton button = (ImageButton) findViewById(R.id.action_favorite);
            // The favorite icon reflects whether the song's file path is found in the app's
            // database.
            if (ActivityHelper.existsInDatabase(this, playbackService.currentSong.path)) {
                button.setImageResource(R.drawable.ic_add_to_favorite_pressed);
            } else {
                button.setImageResource(R.drawable.ic_add_to_favorite_normal);
            }
            int adapterPos = playbackService.getQueuePosition();
            highlightQueueItem(adapterPos);

        }
    }

    private void updatePlayPause() {
        if (playbackService != null) {
            ImageView playPauseButton = (ImageView) findViewById(R.id.play_pause_toggle);
            if (playbackService.playing) {
                playPauseButton.setImageResource(R.drawable.btn_pause_big);
            } else {
                playPauseButton.setImageResource(R.drawable.btn_play_big);
            }
        }
    }

    private void updateRepeatIcon() {
        int playbackMode = playbackService.repeatMode;
        // Values 20, 21 and 22 select the three repeat icons; any other value leaves the current
        // icon unchanged.
        if (playbackMode == 20) {
            repeatButton.setImageResource(R.drawable.btn_repeat);
        } else if (playbackMode == 21) {
            repeatButton.setImageResource(R.drawable.btn_repeat_all);
        } else if (playbackMode == 22) {
            repeatButton.setImageResource(R.drawable.btn_repeat_one);
        }
    }

    private void updateQueue() {
        // Update the queue RecyclerView
        if (playbackService != null) {
            List<Song> queue = playbackService.queue;
            // Compared by reference: the adapter is rebuilt only when the service holds a
            // different list object. Changes inside the same list are picked up by
            // notifyDataSetChanged below.
            if (queue != songs) {
                Log.d("eee", "testt");
                songs = queue;
                queueAdapter = new QueueAdapter(this, songs);
                queueRecyclerView.setAdapter(queueAdapter);
                // Dragging is turned off on every newly built adapter.
                queueAdapter.setDragEnabled(false);
            }

            queueAdapter.notifyDataSetChanged();
            int adapterPos = playbackService.getQueuePosition();
            highlightQueueItem(adapterPos);
        }
    }

    private void updateProgress() {
        if (playbackService != null) {
            int progress = playbackService.getPosition();

            // Make sure current progress does not exceed the total duration
            if (progress > playbackService.getTrackDuration()) {
                progress = playbackService.getTrackDuration();
            }
            // Each call updates only one progress widget: the flat seek bar and its label while
            // the queue is showing, otherwise the arc and the time label over the artwork.
            if (queueLayout.getVisibility() == View.VISIBLE) {
                seekBar.setProgress(progress);
                ((TextView) findViewById(R.id.current_position)).setText(MusicUtils.formatDuration(progress));

            } else {
                seekArc.setProgress(progress);
                currentTimeView.setText(MusicUtils.formatDuration(progress));
            }

        }
    }

    // Rebinds only the previously highlighted row and the new one, then scrolls to the new one.
    // Moving from 3 to 4 refreshes rows 3 and 4 and scrolls to 4, while -1 refreshes only the old
    // row and does not scroll.
    private void highlightQueueItem(int adapterPos) {
        if (queueAdapter.items != null) {
            int oldHighlighted = queueAdapter.selectedPosition;
            queueAdapter.selectedPosition = adapterPos;
            if (oldHighlighted >= 0 && oldHighlighted < queueAdapter.items.size())
                queueAdapter.notifyItemChanged(oldHighlighted);
            // This bound comes from the song list reached through the adapter's activity, while
            // the old position is checked against the adapter's own items.
            if (queueAdapter.selectedPosition >= 0 && queueAdapter.selectedPosition < queueAdapter.activity.songs.size())
                queueAdapter.notifyItemChanged(queueAdapter.selectedPosition);
        }
        if (adapterPos >= 0 && adapterPos < songs.size())
            queueRecyclerView.scrollToPosition(adapterPos);
    }

}
