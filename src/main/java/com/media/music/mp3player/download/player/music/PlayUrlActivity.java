/*
 * Plays audio streams from web URLs. The stream list comes from a StreamStore, and the add-stream
 * dialog opens at every creation. The chosen URL is kept in a static currentUrl, which onResume
 * plays whenever it is non-empty. startPlayback replaces any existing MediaPlayer, shows a
 * buffering dialog and prepares asynchronously, with StreamPreparedListener and
 * StreamErrorListener registered for the results. The static accessors give code outside the class
 * access to the player, views, stream list, store and favourites mode.
 */
package com.media.music.mp3player.download.player.music;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.activities.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.StreamEntry;
import unnamed.PlayPauseClickListener;
import unnamed.SaveStreamClickListener;
import unnamed.OpenAddStreamClickListener;
import unnamed.FavouriteToggleClickListener;
import unnamed.StreamPreparedListener;
import unnamed.StreamErrorListener;
import unnamed.FavouritesMenuListener;
import unnamed.DialogDismissListener;
import unnamed.AddStreamClickListener;
import unnamed.DialogCancelListener;
import unnamed.StreamListAdapter;
import unnamed.StreamStore;

public class PlayUrlActivity extends BaseActivity {
    /**
     * Replaced at creation by the store's list. addStream appends to it, and setStreams swaps it
     * for another list.
     */
    private ArrayList<StreamEntry> streams = new ArrayList<StreamEntry>();
    public ListView streamListView;

    private ImageButton favouriteButton;
    private StreamStore favouritesStore;

    private MediaPlayer mediaPlayer;

    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView currentPositionText;
    private TextView trackDurationText;
    public StreamListAdapter streamAdapter;
    private ImageView addStreamButton;
    /**
     * Being static, the URL outlives this activity instance. The empty string means no stream has
     * been chosen, which onResume checks before playing.
     */
    private static String currentUrl = "";
    /** True while the list shows only favourite streams. */
    private boolean favouritesMode = false;
    private Handler handler = new Handler();
    private ProgressDialog bufferDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_url);

        ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.play_url_layout));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        playPauseButton = (ImageView) findViewById(R.id.play_pause_toggle);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setEnabled(false);
        currentPositionText = (TextView) findViewById(R.id.current_position);
        trackDurationText = (TextView) findViewById(R.id.track_duration);
        favouriteButton = (ImageButton) findViewById(R.id.add_to_favourites);
        streamListView = (ListView) findViewById(R.id.list_stream);
        addStreamButton = (ImageView) findViewById(R.id.add_new_stream);
        favouritesStore = new StreamStore(this);
        // The in-memory list now starts as whatever the store returns, and the empty initial list
        // is discarded.
        streams = favouritesStore.getStreams();
        streamAdapter = new StreamListAdapter(this);
        streamListView.setAdapter(streamAdapter);
        playPauseButton.setEnabled(false);
        favouriteButton.setEnabled(false);

        // currentUrl is static, so at creation this may mark a URL chosen by an earlier instance.
        updateFavouriteState();

        playPauseButton.setImageResource(R.drawable.btn_play_big);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        addStreamButton.setOnClickListener(new OpenAddStreamClickListener(this));
        favouriteButton.setOnClickListener(new FavouriteToggleClickListener(this));
        showAddStreamDialog();
    }

    private void startPlayback() {
        // Releasing first ensures that at most one player exists at a time.
        if(mediaPlayer != null) {
            releasePlayer();
        }
        updateFavouriteState();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The dialog is reused across playbacks and rebuilt only when it is null, which
        // clearBufferDialog brings about.
        if(bufferDialog == null) {
            bufferDialog = new ProgressDialog(this);
            bufferDialog.setCanceledOnTouchOutside(false);
            bufferDialog.setMessage("Buffering...");
        }
        bufferDialog.show();
        try {
            playPauseButton.setImageResource(R.drawable.btn_play_big);
            // If setDataSource throws, prepareAsync is never reached and no prepared callback
            // follows, so the failure is handled as a player error.
            mediaPlayer.setDataSource(currentUrl);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // A failure to set the source is reported by calling StreamErrorListener directly,
            // with MEDIA_ERROR_UNKNOWN and an extra of 0.
            new StreamErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        // The listeners are attached after prepareAsync. This still works because MediaPlayer
        // delivers callbacks through the looper of the creating thread, which runs only after this
        // method returns.
        mediaPlayer.setOnPreparedListener(new StreamPreparedListener(this));
        mediaPlayer.setOnErrorListener(new StreamErrorListener(this));
    }

    private void releasePlayer() {
        // The null guard makes repeated calls harmless, because both startPlayback and onStop call
        // this method.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is freed whenever the screen leaves view, and with it any buffering. onResume
        // later starts the current URL again from the beginning, showing the dialog again.
        releasePlayer();
        if (bufferDialog != null) {
            bufferDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stream_play, menu);
        MenuItem favouritesItem = menu.findItem(R.id.action_show_favorites);
        // The favourites menu item is handled by FavouritesMenuListener, not by
        // onOptionsItemSelected.
        favouritesItem.setOnMenuItemClickListener(new FavouritesMenuListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, such as the up arrow, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void showAddStreamDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_new_stream);
        final EditText urlText = (EditText) dialog.findViewById(R.id.edt_stream);
        final EditText editText = (EditText) dialog.findViewById(R.id.edt_stream_name);

        TextView btnCancel = (TextView) dialog.findViewById(R.id.cancel);
        btnCancel.setText(getString(R.string.cancel).toUpperCase());
        btnCancel.setOnClickListener(new DialogDismissListener(this, dialog));
        TextView btnAdd = (TextView) dialog.findViewById(R.id.add);
        btnAdd.setText(getString(R.string.common_str_add).toUpperCase());
        // The URL and name fields are passed to AddStreamClickListener, which reads their contents
        // when Add is tapped.
        btnAdd.setOnClickListener(new AddStreamClickListener(this, urlText, editText, dialog));
        dialog.show();
    }

    private void updateFavouriteState() {
        // Before any stream is chosen, currentUrl is the empty string, and the store's answer for
        // that value sets the button state.
        boolean isFavourite = favouritesStore.isFavourite(currentUrl);
        favouriteButton.setSelected(isFavourite);
    }

    @Override
    public void onResume() {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.btn_play_big);
        }
        // Runs before super.onResume, so playback begins on every return to the screen while a URL
        // is set.
        if (!currentUrl.equals("")) {
            startPlayback();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens a dialog that shows the entry's URL as plain text and pre-fills the editable name
     * field with its type value. Saving goes through SaveStreamClickListener.
     */
    public static void showEditStreamDialog(final PlayUrlActivity activity, final StreamEntry streamEntry) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_edit_stream);
        dialog.setTitle(activity.getString(R.string.edit_stream));

        final TextView currentUrlText = (TextView) dialog.findViewById(R.id.stream_url);
        final EditText editText = (EditText) dialog.findViewById(R.id.edt_stream_name);
        currentUrlText.setText(streamEntry.url);
        editText.setText(streamEntry.type);

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DialogCancelListener(activity, dialog));
        Button saveButton = (Button) dialog.findViewById(R.id.rename);
        saveButton.setOnClickListener(new SaveStreamClickListener(activity, editText, streamEntry, dialog));
        dialog.show();
    }

    /**
     * The dialog argument is not read. Nulling the field makes the next startPlayback build a new
     * buffering dialog, and the method always returns null.
     */
    public static ProgressDialog clearBufferDialog(PlayUrlActivity activity, ProgressDialog dialog) {
        activity.bufferDialog = null;
        return null;
    }

    public static MediaPlayer getMediaPlayer(PlayUrlActivity activity) {
        return activity.mediaPlayer;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    public static boolean isInvalidUrl(PlayUrlActivity activity, EditText urlText) {
        // A URL is valid only if the whole text matches Patterns.WEB_URL and is not blank after
        // trimming, so an input of spaces alone fails. The activity argument is not used.
        boolean valid = Patterns.WEB_URL.matcher(urlText.getText().toString()).matches() && urlText.getText().toString().trim().length() > 0;
        return !valid;
    }

    /**
     * Only stores the URL. Playback starts on the next onResume or on a call to playCurrentStream.
     */
    public static String setCurrentUrl(String url) {
        currentUrl = url;
        return currentUrl;
    }

    public static ArrayList setStreams(PlayUrlActivity activity, ArrayList streamEntries) {
        activity.streams = streamEntries;
        return activity.streams;
    }

    public static boolean setFavouritesMode(PlayUrlActivity activity, boolean favouritesMode) {
        activity.favouritesMode = favouritesMode;
        return activity.favouritesMode;
    }

    public static ImageView getPlayPauseButton(PlayUrlActivity activity) {
        return activity.playPauseButton;
    }

    /**
     * The entry is appended to the in-memory list and saved through the store before the adapter
     * is told to redraw.
     */
    public static void addStream(PlayUrlActivity activity, StreamEntry streamEntry) {
        activity.streams.add(streamEntry);
        activity.favouritesStore.addStream(streamEntry);
        activity.streamAdapter.notifyDataSetChanged();
    }

    public static void openAddStreamDialog(PlayUrlActivity activity) {
        activity.showAddStreamDialog();
    }

    public static StreamStore getStreamStore(PlayUrlActivity activity) {
        return activity.favouritesStore;
    }

    public static void refreshFavourite(PlayUrlActivity activity) {
        activity.updateFavouriteState();
    }

    public static ProgressDialog getBufferDialog(PlayUrlActivity activity) {
        return activity.bufferDialog;
    }

    public static TextView getTrackDurationText(PlayUrlActivity activity) {
        return activity.trackDurationText;
    }

    public static SeekBar getSeekBar(PlayUrlActivity activity) {
        return activity.seekBar;
    }

    public static TextView getCurrentPositionText(PlayUrlActivity activity) {
        return activity.currentPositionText;
    }

    public static Handler getHandler(PlayUrlActivity activity) {
        return activity.handler;
    }

    public static ImageButton getFavouriteButton(PlayUrlActivity activity) {
        return activity.favouriteButton;
    }

    public static boolean isFavouritesMode(PlayUrlActivity activity) {
        return activity.favouritesMode;
    }

    public static ArrayList getStreams(PlayUrlActivity activity) {
        return activity.streams;
    }

    /**
     * Starts playback of currentUrl, replacing any stream that is already playing.
     */
    public static void playCurrentStream(PlayUrlActivity activity) {
        activity.startPlayback();
    }

}
