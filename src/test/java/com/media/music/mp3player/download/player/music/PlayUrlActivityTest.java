/*
 * Checks the stream screen, whose onCreate opens an add dialog that the tests fill in. The tests
 * cover URL checks, storing a new stream, and buffering behind a progress dialog until
 * ShadowMediaPlayer prepares. They also cover playback with position and duration text, failures
 * that close the dialogs, and favourites with rename and delete. Each URL's behaviour comes from
 * the media info or exception a test registers for it. The list, store, player and views are read
 * through static accessors on PlayUrlActivity.
 */
package com.media.music.mp3player.download.player.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.StreamEntry;

@RunWith(RobolectricTestRunner.class)
public class PlayUrlActivityTest {
    /**
     * The stream is never fetched; ShadowMediaPlayer answers for it from the media info each test
     * registers.
     */
    private static final String URL = "http://127.0.0.1:8000/live.mp3";
    private PlayUrlActivity activity;

    @Before
    public void setUp() {
        // The selected URL is static: no earlier test's stream may start in onResume.
        PlayUrlActivity.setCurrentUrl("");
        // Setup runs create, start and resume, so the add dialog opened in onCreate is already
        // showing.
        activity = Robolectric.buildActivity(PlayUrlActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Advances the main-looper clock, running posted work that falls due in that time, such as
        // a delayed prepare or a position update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Fills the add dialog that onCreate opened and presses "add"; returns the dialog. */
    private Dialog add(String url, String name) {
        // The latest dialog is the add dialog from onCreate, since no other dialog has been shown
        // yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_stream)).setText(url);
        ((EditText) dialog.findViewById(R.id.edt_stream_name)).setText(name);
        dialog.findViewById(R.id.add).performClick();
        return dialog;
    }

    private List<StreamEntry> shown() {
        return PlayUrlActivity.getStreams(activity);
    }

    private View row(int position) {
        // A null convertView makes a new row for the current list on each call.
        return activity.streamAdapter.getView(position, null, activity.streamListView);
    }

    @Test
    public void addStoresAndListsTheStreamWithTheUnknownName() {
        // 60000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // An empty name stores the unknown_stream text as the stream's type.
        Dialog dialog = add(URL, "");
        // A valid add closes the dialog.
        assertFalse(dialog.isShowing());
        StreamEntry last = shown().get(shown().size() - 1);
        assertEquals(URL, last.url);
        assertEquals(activity.getString(R.string.unknown_stream), last.type);
        // The store also holds the stream last, and the adapter shows as many rows as the list.
        List<StreamEntry> stored = PlayUrlActivity.getStreamStore(activity).getStreams();
        assertEquals(URL, stored.get(stored.size() - 1).url);
        assertEquals(shown().size(), activity.streamAdapter.getCount());
    }

    @Test
    public void invalidUrlIsRefusedWithItsMessage() {
        int before = PlayUrlActivity.getStreamStore(activity).getStreams().size();
        // A rejected URL leaves the dialog open with the error on the URL field, the store
        // unchanged, and the current URL still "" from setUp.
        Dialog dialog = add("not a url", "Radio");
        EditText urlText = (EditText) dialog.findViewById(R.id.edt_stream);
        assertEquals(activity.getString(R.string.invalid_url), urlText.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(before, PlayUrlActivity.getStreamStore(activity).getStreams().size());
        assertEquals("", PlayUrlActivity.getCurrentUrl());
    }

    @Test
    public void playShowsBufferingThenPlaysWithPositionAndDuration() {
        // 125000 ms long with a 1000 ms preparation delay, so the buffering dialog stays up until
        // the clock moves 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(125000, 1000));
        add(URL, "Local");
        ProgressDialog buffering = PlayUrlActivity.getBufferDialog(activity);
        assertTrue(buffering.isShowing());
        // Play/pause stays disabled while buffering.
        assertFalse(PlayUrlActivity.getPlayPauseButton(activity).isEnabled());

        idle(1000);
        assertFalse(buffering.isShowing());
        MediaPlayer player = PlayUrlActivity.getMediaPlayer(activity);
        assertTrue(player.isPlaying());
        // 125000 ms is 125 s, which is 2 min 5 s, shown as "2:05"; the seek bar's maximum is in
        // milliseconds.
        assertEquals("2:05", PlayUrlActivity.getTrackDurationText(activity).getText().toString());
        assertEquals(125000, PlayUrlActivity.getSeekBar(activity).getMax());
        // 2100 ms of playback, with seconds truncated, reads "0:02".
        idle(2100);
        assertEquals("0:02", PlayUrlActivity.getCurrentPositionText(activity).getText().toString());

        View playPause = PlayUrlActivity.getPlayPauseButton(activity);
        assertTrue(playPause.isEnabled());
        // The first click pauses and the second resumes the same player.
        playPause.performClick();
        assertFalse(player.isPlaying());
        playPause.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void streamThatFailsToPrepareClosesTheDialogAndDisablesItsButtons() {
        // -1: the stream never gets prepared; the player reports an I/O error instead.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(0, -1));
        add(URL, "Broken");
        ProgressDialog buffering = PlayUrlActivity.getBufferDialog(activity);
        assertTrue(buffering.isShowing());
        // Since the prepare never completes, the error listener is invoked directly with an I/O
        // error.
        shadowOf(PlayUrlActivity.getMediaPlayer(activity)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(buffering.isShowing());
        // The dialog is hidden and its field is cleared.
        assertNull(PlayUrlActivity.getBufferDialog(activity));
        assertFalse(PlayUrlActivity.getPlayPauseButton(activity).isEnabled());
        assertFalse(PlayUrlActivity.getFavouriteButton(activity).isEnabled());
    }

    @Test
    public void urlThePlayerCannotOpenClosesTheDialog() {
        // Without a scheme the URL passes the check, but the player takes it for a missing file.
        String url = "www.example.com/live";
        // setDataSource throws this IOException for this source, before any buffering starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("setDataSource failed."));
        add(url, "Web");
        // The add dialog closes and no buffering dialog is created.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(PlayUrlActivity.getBufferDialog(activity));
    }

    @Test
    public void favouritesMenuRenameAndDelete() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        add(URL, "Local");
        // Runs the work already due, so the prepare with no delay completes before the favourite
        // click.
        idle(0);
        // The number of all streams; the one just added is last.
        int all = shown().size();
        // Favouriting marks the stream by URL in the store and selects the button.
        PlayUrlActivity.getFavouriteButton(activity).performClick();
        assertTrue(PlayUrlActivity.getStreamStore(activity).isFavourite(URL));
        assertTrue(PlayUrlActivity.getFavouriteButton(activity).isSelected());

        // Rename keeps the stream a favourite.
        row(all - 1).performLongClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(URL, ((TextView) edit.findViewById(R.id.stream_url)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_stream_name)).setText("Renamed");
        // The rename changes the shown type; the favourite flag, looked up by URL, is unchanged.
        edit.findViewById(R.id.rename).performClick();
        assertEquals("Renamed", shown().get(all - 1).type);
        assertTrue(PlayUrlActivity.getStreamStore(activity).isFavourite(URL));

        // The menu shows the favourites only; delete there only un-favourites.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Returns true once the item is handled; afterwards only the one favourite is listed.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_show_favorites, 0));
        assertEquals(1, shown().size());
        assertEquals("Renamed", shown().get(0).type);
        // A rename there keeps the view to the favourites.
        row(0).performLongClick();
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_stream_name)).setText("Local");
        // After the rename, the list still holds just the one favourite, now named Local.
        edit.findViewById(R.id.rename).performClick();
        assertEquals(1, shown().size());
        assertEquals("Local", shown().get(0).type);
        // In the favourites view, delete clears the favourite flag and the button's selection, and
        // the row leaves that view while the stream stays stored.
        row(0).findViewById(R.id.delete_button).performClick();
        assertEquals(0, shown().size());
        assertFalse(PlayUrlActivity.getStreamStore(activity).isFavourite(URL));
        assertFalse(PlayUrlActivity.getFavouriteButton(activity).isSelected());

        // Back to all streams: it is still there; delete now removes the row.
        toolbar.getMenu().performIdentifierAction(R.id.action_show_favorites, 0);
        assertEquals(all, shown().size());
        // In the all-streams view, delete removes the stream from both the shown list and the
        // store.
        row(all - 1).findViewById(R.id.delete_button).performClick();
        assertEquals(all - 1, shown().size());
        assertEquals(all - 1, PlayUrlActivity.getStreamStore(activity).getStreams().size());
    }
}
