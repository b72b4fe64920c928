/*
 * Drives RingtoneEditActivity under Robolectric against a generated 1000-frame MP3, covering
 * loading, marker movement, zoom, playback, previews of each edit mode, saving, and the guide
 * dialog. setUp writes the file, registers a media-store provider, and makes every shadow
 * MediaPlayer record the source it is given, encoded as the byte offset where playback starts.
 * This lets tests tell which part of the file was played. open() starts the activity and polls
 * until the waveform and player exist, because loading completes off the main thread. Positions
 * are waveform pixels, which equal frames at the first zoom level.
 */
package com.media.music.mp3player.download.player.music.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.cutfile.MarkerView;
import com.media.music.mp3player.download.player.music.cutfile.WaveformView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import unnamed.AudioFileUtils;
import unnamed.FileLoaderThread;
import unnamed.GuideDialog;
import unnamed.Mp3Fixture;
import unnamed.PlaybackState;
import unnamed.RingtoneEditProgressListener;
import unnamed.SaveFileDialog;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled by the media info provider in setUp each time a shadow player receives a source;
     * tests look in it for range(frame) entries.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();
    private File mp3;

    @Before
    public void setUp() throws Exception {
        // Gains cycle through 0..255, so a saved frame's gain tells which source frame it came
        // from, modulo 256.
        int[] gains = new int[1000];
        for (int i = 0; i < gains.length; i++) {
            gains[i] = i % 256;
        }
        // 1000 frames = 26.12 s; at the first zoom level one pixel is one frame
        mp3 = Mp3Fixture.write(tmp.newFile("silence.mp3"), Mp3Fixture.frames(1000, gains));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Turns each file-descriptor source into "range@<byte offset>", the same form range()
        // rebuilds for comparison.
        DataSource.setFileDescriptorTransform((fd, offset) -> "range@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Reports a 26122 ms duration, matching the fixture's 26.12 s, with no preparation
            // delay.
            return new ShadowMediaPlayer.MediaInfo(26122, 0);
        });
    }

    @Test
    public void opensTheSongWithWaveformInfoAndMarkers() throws Exception {
        RingtoneEditActivity a = open(mp3);
        assertEquals("MP3, 44100 Hz, 128 kbps, 26.12 seconds", text(a, R.id.info));
        assertEquals("silence", a.getTitle().toString());
        assertEquals("Silence", text(a, R.id.audio_name));
        assertEquals(1000, RingtoneEditActivity.getMaxPos(a));
        assertEquals("0.00", text(a, R.id.starttext));
        // 14.99 s is pixel 574 at about 26.122 ms per pixel (574 × 26.122 ≈ 14994 ms), and 574 is
        // also where the end marker is centred below.
        assertEquals("14.99", text(a, R.id.endtext));
        MarkerView end = RingtoneEditActivity.getEndMarker(a);
        assertEquals(574 - end.getWidth() / 2, ((AbsoluteLayout.LayoutParams) end.getLayoutParams()).x);
        assertEquals(1f, end.getAlpha(), 0);
        assertFalse(RingtoneEditActivity.getProgressDialog(a).isShowing());
    }

    @Test
    public void markersMoveByDragKeysButtonsAndTypedTimes() throws Exception {
        RingtoneEditActivity a = open(mp3);
        drag(RingtoneEditActivity.getStartMarker(a), 100, 150);
        // Dragging the start marker by +50 moves the start from 0 to 50 and the end from 574 to
        // 624, so the selection length is kept.
        assertEquals(50, RingtoneEditActivity.getStartPos(a));
        assertEquals(624, RingtoneEditActivity.getEndPos(a));
        MarkerView end = RingtoneEditActivity.getEndMarker(a);
        drag(end, 300, 200);
        assertEquals(524, RingtoneEditActivity.getEndPos(a));
        // A right-arrow press on the end marker moves it by one pixel, from 524 to 525.
        end.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        end.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(525, RingtoneEditActivity.getEndPos(a));
        // The end text is only checked after idling 250 ms; 525 × 26.122 ms ≈ 13.71 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("13.71", text(a, R.id.endtext));
        // The back button takes 0.01 s off the end time and recomputes the position from that
        // time, so the position equals secondsToPixels(13.70).
        a.findViewById(R.id.end_time_back).performClick();
        assertEquals("13.70", text(a, R.id.endtext));
        assertEquals(RingtoneEditActivity.getWaveform(a).secondsToPixels(13.70), RingtoneEditActivity.getEndPos(a));
        EditText startText = a.findViewById(R.id.starttext);
        startText.requestFocus();
        startText.setText("5");
        // Typing 5 s into the focused start field gives 5000 / 26.122 ≈ 191.4, which lands on
        // pixel 191.
        assertEquals(191, RingtoneEditActivity.getStartPos(a));
        EditText endText = a.findViewById(R.id.endtext);
        endText.requestFocus();
        endText.setText("30");
        // 30 s is past the 26.12 s end, so the end is held at the last pixel, 1000.
        assertEquals(1000, RingtoneEditActivity.getEndPos(a));
    }

    @Test
    public void zoomButtonsRescaleAndDraggingScrolls() throws Exception {
        RingtoneEditActivity a = open(mp3);
        a.findViewById(R.id.zoom_in).performClick();
        // Zooming in doubles the scale (1000 → 2000 pixels, end 574 → 1148), and the zoom-in
        // button is then disabled, so this is the top level.
        assertEquals(2000, RingtoneEditActivity.getMaxPos(a));
        assertEquals(1148, RingtoneEditActivity.getEndPos(a));
        assertFalse(a.findViewById(R.id.zoom_in).isEnabled());
        a.findViewById(R.id.zoom_out).performClick();
        a.findViewById(R.id.zoom_out).performClick();
        // Two zoom-outs from there reach half the first level: 500 pixels, end 287.
        assertEquals(500, RingtoneEditActivity.getMaxPos(a));
        assertEquals(287, RingtoneEditActivity.getEndPos(a));
        assertTrue(a.findViewById(R.id.zoom_in).isEnabled());
        WaveformView wave = RingtoneEditActivity.getWaveform(a);
        int before = RingtoneEditActivity.getOffset(a);
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 50, 0));
        // Moving the finger from x 200 to x 150 raises the scroll offset by the 50 pixels dragged.
        assertEquals(before + 50, RingtoneEditActivity.getOffset(a));
    }

    @Test
    public void playPauseStopAndTapToPlay() throws Exception {
        RingtoneEditActivity a = open(mp3);
        View play = a.findViewById(R.id.play);
        play.performClick();
        MediaPlayer player = RingtoneEditActivity.getMediaPlayer(a);
        // Play toggles: the first click sets both the activity's flag and the player playing, and
        // the second click pauses both.
        assertTrue(RingtoneEditActivity.isPlaying(a) && player.isPlaying());
        play.performClick();
        assertFalse(RingtoneEditActivity.isPlaying(a));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms in pause, the play button is expected to be invisible.
        assertEquals(View.INVISIBLE, play.getVisibility());
        play.performClick();
        assertTrue(player.isPlaying());
        a.findViewById(R.id.stop).performClick();
        assertFalse(RingtoneEditActivity.isPlaying(a) || player.isPlaying());
        assertEquals("00:00", text(a, R.id.timer_current_preview));
        WaveformView wave = RingtoneEditActivity.getWaveform(a);
        // A tap at screen x 100 maps to waveform pixel 100 plus the scroll offset, and playback
        // must start at that frame's byte offset.
        int tapped = 100 + RingtoneEditActivity.getOffset(a);
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 50, 0));
        assertTrue(RingtoneEditActivity.isPlaying(a));
        assertTrue(played.contains(range(tapped)));
    }

    @Test
    public void previewPlaysTheResultOfEachEditMode() throws Exception {
        RingtoneEditActivity a = open(mp3);
        RingtoneEditActivity.setStartPos(a, 100);
        RingtoneEditActivity.setEndPos(a, 300);
        // Trim mode previews the selection itself, so playback starts at frame 100 and seeking is
        // enabled.
        a.findViewById(R.id.btn_trim).performClick();
        a.findViewById(R.id.play_preview).performClick();
        assertTrue(RingtoneEditActivity.isPreviewPlaying(a) && RingtoneEditActivity.isPlaying(a));
        assertTrue(played.contains(range(100)));
        PlaybackState state = RingtoneEditActivity.getPlaybackState(a);
        assertTrue(state.seekEnabled);
        // Switching to middle mode stops playback. Its preview plays from 0 up to the selection
        // start, then from the selection end onward. So the split point is pixel 100 in ms, and
        // the seek bar spans the whole length minus the 100..300 selection.
        a.findViewById(R.id.btn_middle).performClick();
        assertFalse(RingtoneEditActivity.isPlaying(a));
        a.findViewById(R.id.play_preview).performClick();
        WaveformView wave = RingtoneEditActivity.getWaveform(a);
        assertTrue(played.contains(range(0)));
        assertEquals(wave.pixelsToMillisecs(100), state.splitPoint);
        assertEquals(wave.pixelsToMillisecs(1000) - (wave.pixelsToMillisecs(300) - wave.pixelsToMillisecs(100)),
                ((SeekBar) a.findViewById(R.id.seekbar_preview)).getMax());
        // The first completion jumps to the second segment at frame 300 and offsets progress by
        // the split point; the second completion ends the preview.
        shadowOf(RingtoneEditActivity.getMediaPlayer(a)).invokeCompletionListener();
        assertTrue(state.inSecondSegment && state.offsetApplied && RingtoneEditActivity.isPlaying(a));
        assertTrue(played.contains(range(300)));
        assertEquals(state.splitPoint, state.progressOffset);
        shadowOf(RingtoneEditActivity.getMediaPlayer(a)).invokeCompletionListener();
        assertFalse(RingtoneEditActivity.isPlaying(a));
    }

    @Test
    public void saveWritesTheCutAndAddsItToTheMediaLibrary() throws Exception {
        RingtoneEditActivity a = open(mp3);
        RingtoneEditActivity.setStartPos(a, 100);
        RingtoneEditActivity.setEndPos(a, 300);
        // The save dialog proposes the song title. Spinner entry 1 saves the cut as an alarm,
        // which the query below checks (is_alarm 1, the other flags summing to 0).
        a.findViewById(R.id.btn_save_preview).performClick();
        SaveFileDialog dialog = (SaveFileDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_file_name);
        assertEquals("silence", name.getText().toString());
        name.setText("My cut");
        ((Spinner) dialog.findViewById(R.id.spinner_file_type)).setSelection(1);
        dialog.findViewById(R.id.btn_save_file).performClick();
        // Saving runs off the main thread and ends by finishing the activity with the new path in
        // the "result" extra.
        waitFor(a::isFinishing);
        String path = shadowOf(a).getResultIntent().getStringExtra("result");
        // 200 selected frames of FRAME_BYTES each, so the file length equals exactly those frames.
        assertEquals(200 * Mp3Fixture.FRAME_BYTES, new File(path).length());
        Cursor c = a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title", "is_alarm", "is_ringtone", "is_notification", "is_music" }, "_data=?", new String[] { path }, null);
        assertTrue(c.moveToFirst());
        assertEquals("My cut", c.getString(0));
        assertEquals(1, c.getInt(1));
        assertEquals(0, c.getInt(2) + c.getInt(3) + c.getInt(4));
        c.close();
    }

    @Test
    public void savedFramesFollowTheEditMode() throws Exception {
        // selection 100..300 of 1000 frames: keep it; cut it out; the file up to its end, then from its start
        int[] frames = { 200, 100 + 700, 300 + 900 };
        // Index in the saved file where the second piece begins (0 when there is one piece). Trim
        // begins at source frame 100 (gain 100). Middle resumes at frame 300 after 100 frames (300
        // % 256 = 44). The third mode restarts at frame 100 after the first 300 frames.
        int[] join = { 0, 100, 300 };
        int[] gainAtJoin = { 100, 300 % 256, 100 };
        for (int mode = 0; mode < 3; mode++) {
            // A fresh activity for each mode, so no selection or mode carries over between
            // iterations.
            RingtoneEditActivity a = open(mp3);
            RingtoneEditActivity.setSelectionMode(a, mode);
            RingtoneEditActivity.setStartPos(a, 100);
            RingtoneEditActivity.setEndPos(a, 300);
            RingtoneEditActivity.saveRingtone(a, "mode" + mode);
            waitFor(a::isFinishing);
            // Reloads the saved file to count its frames and read their gains.
            AudioFileUtils saved = AudioFileUtils.load(shadowOf(a).getResultIntent().getStringExtra("result"), null);
            assertEquals(frames[mode], saved.getNumFrames());
            assertEquals(gainAtJoin[mode], saved.getFrameGains()[join[mode]]);
        }
    }

    @Test
    public void saveFailureShowsItsMessage() throws Exception {
        RingtoneEditActivity a = open(mp3);
        // Points the cut folder at an existing regular file, so the save cannot place its output
        // there and reports write_error.
        a.getSharedPreferences("cutfile_preference", 0).edit().putString("location_cut_file", tmp.newFile("file").getPath()).commit();
        RingtoneEditActivity.saveRingtone(a, "cut");
        String writeError = a.getString(R.string.write_error);
        waitFor(() -> writeError.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Confirming the error dialog is what finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unsupportedExtensionShowsItsMessage() throws Exception {
        // MP3 data under a .wav name: only the extension decides, and the error message ends with
        // it.
        File wav = Mp3Fixture.write(tmp.newFile("song.wav"), Mp3Fixture.frames(10));
        RingtoneEditActivity a = Robolectric.buildActivity(RingtoneEditActivity.class, intent(wav)).setup().get();
        String message = a.getString(R.string.bad_extension_error) + " wav";
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void cancellingTheLoadStopsReadingAndLeaves() throws Exception {
        RingtoneEditActivity a = open(mp3);
        // Cancels the load dialog, then reruns a loader directly. The loader is expected to stop
        // after reading one frame and leave the activity finishing.
        RingtoneEditActivity.getProgressDialog(a).cancel();
        shadowOf(getMainLooper()).idle();
        new FileLoaderThread(a, new RingtoneEditProgressListener(a)).run();
        assertEquals(1, RingtoneEditActivity.getSoundFile(a).getNumFrames());
        assertTrue(a.isFinishing());
    }

    @Test
    public void guideShowsOnFirstLaunchAndFromItsButton() throws Exception {
        // The first open under default preferences shows the guide with its "don't show" box
        // visible.
        open(mp3);
        Dialog guide = guides().get(0);
        CheckBox dontShow = guide.findViewById(R.id.cb_dont_show_guide);
        assertEquals(View.VISIBLE, dontShow.getVisibility());
        dontShow.setChecked(true);
        guide.findViewById(R.id.btn_close_guide).performClick();
        // After opting out, a second open adds no guide; the guide button still shows one, but
        // without the box.
        RingtoneEditActivity a = open(mp3);
        assertEquals(1, guides().size());
        a.findViewById(R.id.btn_guide).performClick();
        assertEquals(View.GONE, guides().get(1).findViewById(R.id.cb_dont_show_guide).getVisibility());
    }

    @Test
    public void backButtonLeaves() throws Exception {
        RingtoneEditActivity a = open(mp3);
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * An edit intent whose data is the plain file path, plus name, artist and album extras; the
     * song name becomes the audio_name text.
     */
    private static Intent intent(File file) {
        return new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath())).putExtra("song_name", "Silence")
                .putExtra("artist_name", "Nobody").putExtra("album_id", 7L);
    }

    private static RingtoneEditActivity open(File file) throws InterruptedException {
        RingtoneEditActivity a = Robolectric.buildActivity(RingtoneEditActivity.class, intent(file)).setup().get();
        // Loading runs in the background, so both the waveform and the player appear only after
        // main-looper work has run.
        waitFor(() -> RingtoneEditActivity.getWaveform(a).initialized && RingtoneEditActivity.getMediaPlayer(a) != null);
        return a;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so work posted
        // from background threads runs. The final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static DataSource range(int frame) {
        // Byte offset of a frame in the form set by the transform in setUp; it assumes every
        // fixture frame is FRAME_BYTES long, from offset 0.
        return DataSource.toDataSource("range@" + frame * Mp3Fixture.FRAME_BYTES);
    }

    private static String text(RingtoneEditActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float from, float to) {
        // Down, move and up at a fixed y of 10, so only the x change matters.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    private static List<Dialog> guides() {
        List<Dialog> guides = new ArrayList<>();
        // Dialogs shown so far in this test, in show order, filtered to guide dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof GuideDialog) {
                guides.add(d);
            }
        }
        return guides;
    }
}
