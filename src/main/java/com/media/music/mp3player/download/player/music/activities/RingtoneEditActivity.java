/*
 * Lets the user mark a start and end point on a scrolling waveform of one audio file, preview the
 * choice with a MediaPlayer, and save a new file that keeps the selection, removes it, or plays it
 * before the whole file; the saved file is then registered in MediaStore. onCreate builds the
 * views through initViews and then either opens a sound recorder or calls loadSoundFile, which
 * starts two loader threads. Later, onSoundFileLoaded installs the decoded file in the waveform
 * and picks a default selection. startPos, endPos, offset and maxPos are all waveform pixels, and
 * each touch, fling, key or playback step changes them and then calls updateDisplay to scroll and
 * place the markers. The static accessors let the separate listener, runnable and thread classes
 * read and change this private state.
 */
package com.media.music.mp3player.download.player.music.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.cutfile.MarkerView;
import com.media.music.mp3player.download.player.music.cutfile.WaveformView;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

import unnamed.ActivityHelper;
import unnamed.SaveClickListener;
import unnamed.CancelClickListener;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;
import unnamed.RewindClickListener;
import unnamed.ForwardClickListener;
import unnamed.TimeTextWatcher;
import unnamed.BlinkRunnable;
import unnamed.CompletionStopListener;
import unnamed.CompletionResetListener;
import unnamed.OpenDialogClickListener;
import unnamed.SelectionCompletionListener;
import unnamed.SelectionEndCompletionListener;
import unnamed.CancelDialogClickListener;
import unnamed.ExitDialogClickListener;
import unnamed.SaveFileHandler;
import unnamed.StartTimeDecrementListener;
import unnamed.EndTimeDecrementListener;
import unnamed.StartTimeIncrementListener;
import unnamed.EndTimeIncrementListener;
import unnamed.UpdateProgressRunnable;
import unnamed.TouchLockListener;
import unnamed.ProgressSeekListener;
import unnamed.SelectModeZeroListener;
import unnamed.SelectModeOneListener;
import unnamed.PlayToggleListener;
import unnamed.StopClickListener;
import unnamed.PreviewClickListener;
import unnamed.WeakActivityHandler;
import unnamed.MediaPlayerLoaderThread;
import unnamed.FileLoaderThread;
import unnamed.PeriodicUpdateRunnable;
import unnamed.ShowEndMarkerRunnable;
import unnamed.ShowStartMarkerRunnable;
import unnamed.RingtoneEditCancelListener;
import unnamed.RingtoneEditProgressListener;
import unnamed.RingtoneSaveThread;
import unnamed.UpdateDisplayRunnable;
import unnamed.RingtoneEditZoomRunnable;
import unnamed.AudioFileUtils;
import unnamed.SaveFileDialog;
import unnamed.GuideDialog;
import unnamed.WaveformListener;
import unnamed.PlaybackState;
import unnamed.SongInfo;
import unnamed.MarkerListener;
import unnamed.MusicUtils;

public class RingtoneEditActivity
  extends Activity
  implements WaveformListener, MarkerListener
{
  /**
   * Set to the current time when loadSoundFile begins. Other classes read and reset it through
   * getStartTime and setStartTime.
   */
  private long startTime;
  private int markerBottomMargin;
  private int markerTopMargin;
  /**
   * Last waveform pixel at the current zoom. clampPosition keeps the markers in 0..maxPos, and the
   * scroll offset is kept so the view centre never passes it.
   */
  private int maxPos;
  /**
   * onRingtoneSaved maps this to the MediaStore flags: 3 is a ringtone, 2 a notification, 1 an
   * alarm and 0 music.
   */
  private int ringtoneType;
  /**
   * Waveform pixel shown at the left edge of the view. updateDisplay moves it step by step toward
   * offsetGoal, or by the remaining fling speed.
   */
  private int offset;
  /**
   * Scroll target in pixels. setOffsetGoal clamps it so the centre of the view stays within
   * 0..maxPos.
   */
  private int offsetGoal;
  private ImageView playButton;
  private ImageView stopButton;
  /**
   * End of the current play range in milliseconds of the source file. updateDisplay stops playback
   * once the player position reaches it.
   */
  private int playEndPos;
  private int playStartPos;
  /**
   * Milliseconds of the source file at which the player's data begins. It is 0 when the whole file
   * is loaded, so adding it to getCurrentPosition gives a position in the file.
   */
  private int playStartOffset;
  private MediaPlayer mediaPlayer;
  private ProgressDialog progressDialog;
  /**
   * Path of a recording made through the recorder request. onDestroy deletes this file and its
   * MediaStore row.
   */
  private String recordingFilename;
  private Uri recordingUri;
  private ImageView rewButton;
  private ImageView guideButton;
  private int viewWidth;
  private AudioFileUtils soundFile;
  Context appContext;
  private LinearLayout middleLayout;
  private SeekBar previewSeekBar;
  /**
   * 0 keeps the selection, 1 removes it, and 2 adds it before the whole file. updateTimeDisplay
   * and saveRingtone both branch on it.
   */
  private int selectionMode;
  private TextView sizePreviewText;
  private TextView timerPreviewText;
  /**
   * Flags shared with the preview and completion listeners. stopPlayback resets all of them except
   * splitPoint.
   */
  private PlaybackState playbackState;
  private MarkerView startMarker;
  private int startPos;
  private TextView startText;
  private ImageView startAheadButton;
  private ImageView startBackButton;
  private boolean startMarkerVisible;
  private String songTitle;
  /**
   * True while a finger holds the waveform or a marker. While it is set, setOffsetGoal ignores new
   * goals and updateDisplay does not scroll.
   */
  private boolean touchDragging;
  /**
   * This field and the two below are snapshots taken at touch start, so a drag moves the positions
   * relative to where it began rather than accumulating.
   */
  private int endPosAtTouch;
  private int offsetAtTouch;
  private int startPosAtTouch;
  private float touchX;
  private ImageView waveBackground;
  /**
   * Time of the touch-down. onWaveformTouchEnd treats a release within 300 ms as a tap.
   */
  private long touchTime;
  private WaveformView waveform;
  /**
   * Width measured on each waveform draw. Half of it is subtracted from a position to centre that
   * position in the view.
   */
  private int waveformWidth;
  private ImageView zoomInButton;
  private ImageView zoomOutButton;
  private ImageView backButton;
  private ImageView playPreviewButton;
  private ImageView savePreviewButton;
  private LinearLayout trimLayout;
  private String songArtist;
  private TextView audioNameText;
  private float density;
  /**
   * Path chosen by saveRingtone. It is returned to the caller under "result" when saving succeeds.
   */
  private String outputFilename;
  private MarkerView endMarker;
  private int endPos;
  private TextView endText;
  private ImageView endAheadButton;
  private ImageView endBackButton;
  private boolean endMarkerVisible;
  /**
   * Extension of the input file including its dot, for example ".mp3", or ".null" when the file is
   * missing or has no dot. The saved file reuses it.
   */
  private String fileExtension;
  private ImageView ffwdButton;
  private File inputFile;
  private String inputPath;
  /**
   * Remaining fling speed. Each updateDisplay scrolls by a thirtieth of it and then moves it 80
   * closer to zero.
   */
  private int touchDelta;
  private WeakActivityHandler handler;
  /**
   * Lets updateDisplay size the background and waveform views only once per inflated layout.
   * onConfigurationChanged clears it before initViews.
   */
  private boolean layoutInitialized;
  private TextView infoText;
  private boolean playing;
  /**
   * Set while the markers are moved by key events. It keeps onWaveformDraw from redrawing just
   * because offset and offsetGoal differ.
   */
  private boolean markerTouching;
  /**
   * Last end position written to endText. -1 matches no real pixel position.
   */
  private int lastEndPos;
  private int lastStartPos;
  private boolean loading;
  private boolean previewPlaying = false;
  /**
   * Set only by pausePlayback. togglePlayback then resumes the same player instead of reloading
   * the file from its start.
   */
  private boolean paused = false;
  private int blinkDelayTime = 300;
  private Handler blinkHandler = new Handler();
  private Runnable blinkRunnable = new BlinkRunnable(this);
  private View.OnClickListener startBackListener = new StartTimeDecrementListener(this);
  private View.OnClickListener endBackListener = new EndTimeDecrementListener(this);
  private View.OnClickListener startAheadListener = new StartTimeIncrementListener(this);
  private View.OnClickListener endAheadListener = new EndTimeIncrementListener(this);
  private Handler progressHandler = new Handler();
  private Runnable progressRunnable = new UpdateProgressRunnable(this);
  /**
   * Kept in a field so initViews can restore the info text after the layout is re-inflated.
   */
  private String infoString = "";
  private Runnable periodicRunnable = new PeriodicUpdateRunnable(this);
  private View.OnClickListener savePreviewListener = new SaveClickListener(this);
  private View.OnClickListener guideListener = new OpenDialogClickListener(this);
  private View.OnTouchListener seekBarTouchListener = new TouchLockListener(this);
  private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new ProgressSeekListener(this);
  private View.OnClickListener trimListener = new SelectModeZeroListener(this);
  private View.OnClickListener middleListener = new SelectModeOneListener(this);
  private View.OnClickListener playListener = new PlayToggleListener(this);
  private View.OnClickListener stopListener = new StopClickListener(this);
  private View.OnClickListener playPreviewListener = new PreviewClickListener(this);
  private View.OnClickListener backListener = new CancelClickListener(this);
  private View.OnClickListener zoomInListener = new ZoomInClickListener(this);
  private View.OnClickListener zoomOutListener = new ZoomOutClickListener(this);
  private View.OnClickListener rewindListener = new RewindClickListener(this);
  private View.OnClickListener ffwdListener = new ForwardClickListener(this);
  private TextWatcher timeTextWatcher = new TimeTextWatcher(this);
  
  /**
   * Clears both mode buttons, then highlights the one for selectionMode. Mode 2 and any unknown
   * mode highlight the trim button, the same as mode 0.
   */
  public static void updateModeBackground(RingtoneEditActivity activity)
  {
    activity.trimLayout.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
    activity.middleLayout.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
    switch (activity.selectionMode)
    {
    case 0: 
      activity.trimLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_kind_editor));
      break;
    case 1: 
      activity.middleLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_kind_editor));
      break;
    default: 
      activity.trimLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_kind_editor));
      break;
    }
  }
  
  public static void updateTimeDisplay(RingtoneEditActivity activity)
  {
    activity.updateTimeDisplay();
  }
  
  public static void stopPlayback(RingtoneEditActivity activity)
  {
    activity.stopPlayback();
  }
  
  public static boolean isPlaying(RingtoneEditActivity activity)
  {
    return activity.playing;
  }
  
  public static boolean isPreviewPlaying(RingtoneEditActivity activity)
  {
    return activity.previewPlaying;
  }
  
  public static void togglePlayback(RingtoneEditActivity activity)
  {
    activity.togglePlayback();
  }
  
  public static ImageView getPlayButton(RingtoneEditActivity activity)
  {
    return activity.playButton;
  }
  
  public static int getOffset(RingtoneEditActivity activity)
  {
    return activity.offset;
  }
  
  public static void updateZoomButtons(RingtoneEditActivity activity)
  {
    activity.updateZoomButtons();
  }
  
  public static void dismissProgressDialog(RingtoneEditActivity activity)
  {
    activity.dismissProgressDialog();
  }
  
  public static Runnable getBlinkRunnable(RingtoneEditActivity activity)
  {
    return activity.blinkRunnable;
  }
  
  public static int getBlinkDelayTime(RingtoneEditActivity activity)
  {
    return activity.blinkDelayTime;
  }
  
  public static Handler getBlinkHandler(RingtoneEditActivity activity)
  {
    return activity.blinkHandler;
  }
  
  public static void updateProgress(RingtoneEditActivity activity)
  {
    activity.updateProgress();
  }
  
  /**
   * Like the other setters below, it returns the stored value so a caller can use the assignment
   * inside an expression.
   */
  public static int setSelectionMode(RingtoneEditActivity activity, int selectionMode)
  {
    activity.selectionMode = selectionMode;
    return selectionMode;
  }
  
  public static long setStartTime(RingtoneEditActivity activity, long startTime)
  {
    activity.startTime = startTime;
    return startTime;
  }
  
  public static AudioFileUtils getSoundFile(RingtoneEditActivity activity)
  {
    return activity.soundFile;
  }
  
  public static AudioFileUtils setSoundFile(RingtoneEditActivity activity, AudioFileUtils soundFile)
  {
    activity.soundFile = soundFile;
    return soundFile;
  }
  
  public static MediaPlayer setMediaPlayer(RingtoneEditActivity activity, MediaPlayer player)
  {
    activity.mediaPlayer = player;
    return player;
  }
  
  /**
   * Picks an output path, turns the pixel markers into seconds and then frames, and starts
   * RingtoneSaveThread behind a spinner dialog. Example in mode 0 with markers at 2.0 s and 12.4
   * s: frames cover 2.0..12.4 s and duration is (int)(10.4 + 0.5) = 10.
   */
  public static void saveRingtone(RingtoneEditActivity activity, CharSequence title)
  {
    String path = activity.getOutputFilename(title, activity.fileExtension);
    // getOutputFilename returns null when the title gives a blank file name or when all 100
    // numbered names already exist.
    if (path == null)
    {
      activity.showError(new Exception(), R.string.no_unique_filename);
      return;
    }
    activity.outputFilename = path;
    double startSeconds = activity.waveform.pixelsToSeconds(activity.startPos);
    double endSeconds = activity.waveform.pixelsToSeconds(activity.endPos);
    // An inverted selection becomes empty at the end marker, so every frame range below has start
    // ≤ end.
    if (startSeconds > endSeconds) {
      startSeconds = endSeconds;
    }
    int secondEndFrame;
    int secondStartFrame;
    int duration;
    int firstEndFrame;
    int firstStartFrame;
    switch (activity.selectionMode)
    {
    case 0: 
      // keep only the selection
      firstStartFrame = activity.waveform.secondsToFrames(startSeconds);
      // Duration is rounded to whole seconds, unlike modes 1 and 2, which truncate.
      firstEndFrame = activity.waveform.secondsToFrames(endSeconds);
      duration = (int)(endSeconds - startSeconds + 0.5D);
      secondEndFrame = 0;
      secondStartFrame = 0;
      break;
    case 1: 
    {
      // cut the selection out of the whole file
      double totalSeconds = activity.waveform.pixelsToSeconds(activity.maxPos);
      // Example with a 30 s file and a selection of 2..12 s: the parts are 0..2 s and 12..30 s,
      // and duration is (int)(30 - 10) = 20.
      firstStartFrame = activity.waveform.secondsToFrames(0.0D);
      firstEndFrame = activity.waveform.secondsToFrames(startSeconds);
      secondStartFrame = activity.waveform.secondsToFrames(endSeconds);
      secondEndFrame = activity.waveform.secondsToFrames(totalSeconds);
      duration = (int)(totalSeconds - (endSeconds - startSeconds));
      break;
    }
    case 2: 
    {
      // the selection followed by the whole file
      double totalSeconds = activity.waveform.pixelsToSeconds(activity.maxPos);
      // Example with a 30 s file and a selection of 2..12 s: the first range is 0..12 s, the
      // second is 2..30 s, and duration is (int)(10 + 30) = 40.
      firstStartFrame = activity.waveform.secondsToFrames(0.0D);
      firstEndFrame = activity.waveform.secondsToFrames(endSeconds);
      secondStartFrame = activity.waveform.secondsToFrames(startSeconds);
      secondEndFrame = activity.waveform.secondsToFrames(totalSeconds);
      duration = (int)(endSeconds - startSeconds + totalSeconds);
      break;
    }
    // For an unknown mode, all frame ranges and the duration are 0.
    default: 
      secondEndFrame = 0;
      secondStartFrame = 0;
      duration = 0;
      firstEndFrame = 0;
      firstStartFrame = 0;
      break;
    }
    // The indeterminate, non-cancelable dialog stays up while RingtoneSaveThread writes the file;
    // the thread receives both frame ranges and the mode.
    activity.progressDialog = new ProgressDialog(activity);
    // The dialog is stored in progressDialog, so dismissProgressDialog and onDestroy can close it.
    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    activity.progressDialog.setTitle(R.string.progress_dialog_saving);
    activity.progressDialog.setIndeterminate(true);
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.show();
    new RingtoneSaveThread(activity, activity.selectionMode, path, firstStartFrame, firstEndFrame, secondStartFrame, secondEndFrame, title, duration).start();
  }
  
  public static void showErrorAndExit(RingtoneEditActivity activity, CharSequence title, CharSequence message, Exception exception)
  {
    // The dialog cannot be cancelled, so the only way out is OK, which runs an
    // ExitDialogClickListener.
    new AlertDialog.Builder(activity).setTitle(R.string.alert_title_failure).setMessage(message).setPositiveButton(R.string.ok, new ExitDialogClickListener(activity)).setCancelable(false).show();
  }
  
  /**
   * Called with the written file. A file of 512 bytes or less is deleted and reported as too
   * small, and the editor stays open. Otherwise the file is added to MediaStore, a success counter
   * is increased and the activity finishes.
   */
  public static void onRingtoneSaved(RingtoneEditActivity activity, CharSequence title, String path, File file, int duration)
  {
    if (file.length() <= 512L)
    {
      file.delete();
      new AlertDialog.Builder(activity).setTitle(R.string.alert_title_failure).setMessage(R.string.too_small_error).setPositiveButton(R.string.ok, null).setCancelable(false).show();
      return;
    }
    long length = file.length();
    // The launching intent must carry extras, because these reads do not check for them.
    String artist = activity.getIntent().getExtras().getString("artist_name");
    long albumId = activity.getIntent().getExtras().getLong("album_id");
    ContentValues values = new ContentValues();
    values.put("_data", path);
    values.put("title", title.toString());
    values.put("_size", length);
    values.put("mime_type", "audio/mpeg");
    values.put("artist", artist);
    values.put("album_id", albumId);
    values.put("duration", duration);
    // Exactly one of these four flags is true for ringtoneType 0 to 3, and none for any other
    // value.
    values.put("is_ringtone", activity.ringtoneType == 3);
    values.put("is_notification", activity.ringtoneType == 2);
    values.put("is_alarm", activity.ringtoneType == 1);
    values.put("is_music", activity.ringtoneType == 0);
    // The row is inserted in the content URI that matches the path. After a successful insert, the
    // external audio row with the same _data is updated with the same values.
    Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
    if (uri != null) {
      activity.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[] { path });
    }
    activity.setResult(RESULT_OK, new Intent().setData(uri));
    // success_count in this activity's private preferences counts every successful save.
    SharedPreferences preferences = activity.getPreferences(MODE_PRIVATE);
    int successCount = preferences.getInt("success_count", 0);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("success_count", successCount + 1);
    editor.commit();
    // This is the last setResult before finish, so the caller receives this intent with the output
    // path under "result".
    Intent intent = new Intent();
    intent.putExtra("result", activity.outputFilename);
    activity.setResult(RESULT_OK, intent);
    Toast.makeText(activity, R.string.save_success_message, Toast.LENGTH_SHORT).show();
    activity.finish();
  }
  
  public static void playSubset(RingtoneEditActivity activity, boolean startAtStart, int length, int startPos, int endPos)
  {
    activity.playSubset(startAtStart, length, startPos, endPos);
  }
  
  public static boolean clearLoading(RingtoneEditActivity activity, boolean loading)
  {
    activity.loading = false;
    return false;
  }
  
  public static WeakActivityHandler getHandler(RingtoneEditActivity activity)
  {
    return activity.handler;
  }
  
  public static void updateBlinking(RingtoneEditActivity activity, int mode)
  {
    activity.updateBlinking(1);
  }
  
  public static void playSubsetLooping(RingtoneEditActivity activity, boolean startAtStart, int length, int startPos, int endPos)
  {
    activity.playSubsetLooping(startAtStart, length, startPos, endPos);
  }
  
  public static boolean markStartMarkerVisible(RingtoneEditActivity activity, boolean visible)
  {
    activity.startMarkerVisible = true;
    return true;
  }
  
  public static MarkerView getStartMarker(RingtoneEditActivity activity)
  {
    return activity.startMarker;
  }
  
  public static void playFromPosition(RingtoneEditActivity activity, int position)
  {
    activity.playFromPosition(position);
  }
  
  public static boolean markEndMarkerVisible(RingtoneEditActivity activity, boolean visible)
  {
    activity.endMarkerVisible = true;
    return true;
  }
  
  public static int setStartPos(RingtoneEditActivity activity, int startPos)
  {
    activity.startPos = startPos;
    return startPos;
  }
  
  public static WaveformView getWaveform(RingtoneEditActivity activity)
  {
    return activity.waveform;
  }
  
  public static boolean clearPlaying(RingtoneEditActivity activity, boolean playing)
  {
    activity.playing = false;
    return false;
  }
  
  public static float getDensity(RingtoneEditActivity activity)
  {
    return activity.density;
  }
  
  public static int setEndPos(RingtoneEditActivity activity, int endPos)
  {
    activity.endPos = endPos;
    return endPos;
  }
  
  public static boolean setPreviewPlaying(RingtoneEditActivity activity, boolean previewPlaying)
  {
    activity.previewPlaying = previewPlaying;
    return previewPlaying;
  }
  
  public static int setMaxPos(RingtoneEditActivity activity, int maxPos)
  {
    activity.maxPos = maxPos;
    return maxPos;
  }
  
  public static void updateDisplay(RingtoneEditActivity activity)
  {
    activity.updateDisplay();
  }
  
  public static int setOffset(RingtoneEditActivity activity, int offset)
  {
    activity.offset = offset;
    return offset;
  }
  
  public static File getInputFile(RingtoneEditActivity activity)
  {
    return activity.inputFile;
  }
  
  public static int assignOffsetGoal(RingtoneEditActivity activity, int offsetGoal)
  {
    activity.offsetGoal = offsetGoal;
    return offsetGoal;
  }
  
  public static boolean isLoading(RingtoneEditActivity activity)
  {
    return activity.loading;
  }
  
  public static int setRingtoneType(RingtoneEditActivity activity, int ringtoneType)
  {
    activity.ringtoneType = ringtoneType;
    return ringtoneType;
  }
  
  /**
   * Gives the decoded file to the waveform, resets scrolling and fling state, and selects the
   * first 15 seconds. If the file is shorter, the end marker goes to maxPos; for example, an 8 s
   * file selects all of it.
   */
  public static void onSoundFileLoaded(RingtoneEditActivity activity)
  {
    activity.waveform.setSoundFile(activity.soundFile);
    activity.waveform.recomputeHeights(activity.density);
    activity.maxPos = activity.waveform.maxPos();
    // -1 matches no pixel position, so both time texts count as out of date.
    activity.lastStartPos = -1;
    activity.lastEndPos = -1;
    activity.touchDragging = false;
    activity.offset = 0;
    activity.offsetGoal = 0;
    activity.touchDelta = 0;
    activity.startPos = activity.waveform.secondsToPixels(0.0D);
    activity.endPos = activity.waveform.secondsToPixels(15.0D);
    if (activity.endPos > activity.maxPos) {
      activity.endPos = activity.maxPos;
    }
    // Built once per load and kept in infoString, so initViews can restore it.
    activity.infoString = activity.soundFile.getFiletype() + ", " + activity.soundFile.getSampleRate() + " Hz, " + activity.soundFile.getAvgBitrateKbps() + " kbps, " + activity.formatTime(activity.maxPos) + " " + activity.getResources().getString(R.string.time_seconds);
    activity.infoText.setText(activity.infoString);
    activity.updateDisplay();
  }
  
  public static MarkerView getEndMarker(RingtoneEditActivity activity)
  {
    return activity.endMarker;
  }
  
  public static int getEndPos(RingtoneEditActivity activity)
  {
    return activity.endPos;
  }
  
  public static int getLastEndPos(RingtoneEditActivity activity)
  {
    return activity.lastEndPos;
  }
  
  public static TextView getEndText(RingtoneEditActivity activity)
  {
    return activity.endText;
  }
  
  public static void updateEndText(RingtoneEditActivity activity)
  {
    activity.updateEndText();
  }
  
  public static int getStartPos(RingtoneEditActivity activity)
  {
    return activity.startPos;
  }
  
  public static int getLastStartPos(RingtoneEditActivity activity)
  {
    return activity.lastStartPos;
  }
  
  public static TextView getStartText(RingtoneEditActivity activity)
  {
    return activity.startText;
  }
  
  public static void updateStartText(RingtoneEditActivity activity)
  {
    activity.updateStartText();
  }
  
  public static Runnable getPeriodicRunnable(RingtoneEditActivity activity)
  {
    return activity.periodicRunnable;
  }
  
  public static long getStartTime(RingtoneEditActivity activity)
  {
    return activity.startTime;
  }
  
  public static ProgressDialog getProgressDialog(RingtoneEditActivity activity)
  {
    return activity.progressDialog;
  }
  
  /**
   * Stops any playback and forces the soft keyboard open. It then shows SaveFileDialog with the
   * input file's base name and a Message whose target is a SaveFileHandler for this activity.
   */
  public static void showSaveDialog(RingtoneEditActivity activity)
  {
    if (activity.playing) {
      activity.stopPlayback();
    }
    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    // The suggested name is the input file name without its last extension, or the whole name
    // when it has none.
    String name = activity.inputFile.getName();
    // Example: "song.live.mp3" becomes "song.live".
    if (name.lastIndexOf(".") >= 0) {
      name = name.substring(0, name.lastIndexOf("."));
    }
    Message message = Message.obtain(new SaveFileHandler(activity));
    new SaveFileDialog(activity, name, message).show();
  }
  
  public static PlaybackState getPlaybackState(RingtoneEditActivity activity)
  {
    return activity.playbackState;
  }
  
  public static int getSelectionMode(RingtoneEditActivity activity)
  {
    return activity.selectionMode;
  }
  
  public static MediaPlayer getMediaPlayer(RingtoneEditActivity activity)
  {
    return activity.mediaPlayer;
  }
  
  public static int getMaxPos(RingtoneEditActivity activity)
  {
    return activity.maxPos;
  }
  
  /**
   * Records the value shown, so other classes can compare lastStartPos with startPos to see
   * whether the text is current.
   */
  private void updateStartText()
  {
    this.startText.setText(formatTime(this.startPos));
    this.lastStartPos = this.startPos;
  }
  
  private void updateEndText()
  {
    this.endText.setText(formatTime(this.endPos));
    this.lastEndPos = this.endPos;
  }
  
  /**
   * The intent data must be present. When it is the string "record", the system recorder is opened
   * with request code 1 and loading waits for onActivityResult; otherwise the data is used as a
   * file path and loaded at once.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.recordingFilename = null;
    this.recordingUri = null;
    this.mediaPlayer = null;
    this.playing = false;
    this.layoutInitialized = false;
    this.inputPath = getIntent().getData().toString();
    this.soundFile = null;
    this.markerTouching = false;
    this.selectionMode = 0;
    if (this.inputPath.equals("record")) {
      try
      {
        startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), 1);
      }
      catch (Exception e)
      {
        showError(e, R.string.record_error);
      }
    }
    // The handler must exist before initViews, because updateDisplay can post marker runnables on
    // it.
    this.handler = new WeakActivityHandler(this);
    this.playbackState = new PlaybackState();
    initViews();
    this.appContext = this;
    // Removed again in onDestroy.
    this.handler.postDelayed(this.periodicRunnable, 200L);
    if (!this.inputPath.equals("record")) {
      loadSoundFile();
    }
    updateTimeDisplay();
    // The guide counter in ringtonemaker_preference is increased on every launch where
    // shouldShowGuide is false. The guide is shown only while the old count is below 3, so it
    // appears on the first three such launches.
    if (!ActivityHelper.shouldShowGuide(this))
    {
      int guideCount = getSharedPreferences("ringtonemaker_preference", MODE_PRIVATE).getInt("Count_Show_Guide", 0);
      getSharedPreferences("ringtonemaker_preference", MODE_PRIVATE).edit().putInt("Count_Show_Guide", guideCount + 1).commit();
      if (guideCount < 3)
      {
        GuideDialog guideDialog = new GuideDialog(this, false);
        guideDialog.show();
      }
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.layout_editor));
  }
  
  /**
   * Closes the progress dialog and releases the player. It removes both posted runnables, so
   * neither runs on a destroyed activity, and deletes a recorded temporary file together with its
   * MediaStore row.
   */
  @Override
  public void onDestroy()
  {
    // isDestroyed() is already true here, so the dialog is dismissed directly.
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
    Log.i("RingtoneMaker", "EditActivity OnDestroy");
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
      this.mediaPlayer.stop();
    }
    if (this.mediaPlayer != null) {
      this.mediaPlayer.release();
    }
    this.mediaPlayer = null;
    this.handler.removeCallbacks(this.periodicRunnable);
    this.progressHandler.removeCallbacks(this.progressRunnable);
    // A failed delete or row removal shows an error dialog and does not stop destruction.
    if (this.recordingFilename != null) {
      try
      {
        if (!new File(this.recordingFilename).delete()) {
          showError(new Exception(), R.string.delete_tmp_error);
        }
        getContentResolver().delete(this.recordingUri, null, null);
      }
      catch (Exception e)
      {
        showError(e, R.string.delete_tmp_error);
      }
    }
    super.onDestroy();
  }
  
  /**
   * The isDestroyed check prevents dismissing a dialog whose window belongs to a destroyed
   * activity.
   */
  private void dismissProgressDialog()
  {
    if ((!isDestroyed()) && (this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
      // Request 1 is the recorder; any result other than RESULT_OK closes the editor. Request 2
      // always closes it.
      if ((requestCode == 1) && (resultCode != RESULT_OK)){
        // Cancelling the recorder leaves nothing to edit, so the editor closes.
        finish();
      }
      else if ((requestCode == 2)){
        finish();
      }
      else if ((resultCode == RESULT_OK) && (requestCode == 1)){
        // On success, the recording's content URI is resolved to a file path through its _data
        // column, and that path becomes the input.
        if (data == null)
        {
          finish();
          return;
        }
        this.recordingUri = data.getData();
        String path = null;
        // When the query finds no row, path stays null.
        Cursor cursor = getContentResolver().query(this.recordingUri, null, "", null, null);
        if (cursor.getCount() != 0)
        {
          cursor.moveToFirst();
          path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        }
        cursor.close();
        this.recordingFilename = path;
        this.inputPath = this.recordingFilename;
        loadSoundFile();
      }
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // Read before initViews, because re-inflating the layout creates a new WaveformView at its
    // default zoom. RingtoneEditZoomRunnable receives this level 500 ms later.
    int zoomLevel = this.waveform.zoomLevel;
    super.onConfigurationChanged(newConfig);
    this.layoutInitialized = false;
    initViews();
    updateZoomButtons();
    this.handler.postDelayed(new RingtoneEditZoomRunnable(this, zoomLevel), 500L);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg)
  {
    // space key plays from the start marker
    if (keyCode != KeyEvent.KEYCODE_SPACE) {
      // Every key other than space goes to the default handling.
      return super.onKeyDown(keyCode, msg);
    }
    // Like a tap on the waveform while stopped, this turns off preview progress and stops the
    // blinking before playing.
    this.playbackState.progressEnabled = false;
    updateBlinking(1);
    playFromPosition(this.startPos);
    return true;
  }
  
  /**
   * Runs when the waveform draws. It updates waveformWidth and calls updateDisplay only while a
   * scroll is still moving (unless markers are key-driven), while playing, or while fling speed
   * remains. Otherwise it leaves the view as it is.
   */
  @Override
  public final void onWaveformDraw()
  {
    this.waveformWidth = this.waveform.getMeasuredWidth();
    if ((this.offsetGoal != this.offset) && (!this.markerTouching)) {
      updateDisplay();
      return;
    }
    if (this.playing)
    {
      updateDisplay();
      return;
    }
    if (this.touchDelta != 0)
    {
      updateDisplay();
      return;
    }
    return;
  }
  
  @Override
  public final void onWaveformTouchStart(float x)
  {
    this.touchDragging = true;
    this.touchX = x;
    this.offsetAtTouch = this.offset;
    this.touchDelta = 0;
    this.touchTime = System.currentTimeMillis();
  }
  
  /**
   * The offset moves against the finger. Example: offsetAtTouch 300, touchX 200, x 150 gives
   * offset 350, clamped to 0..maxPos.
   */
  @Override
  public final void onWaveformTouchMove(float x)
  {
    this.offset = clampPosition((int)(this.offsetAtTouch + (this.touchX - x)));
    updateDisplay();
  }
  
  /**
   * Ends a drag by fixing the goal at the current offset, so the view does not drift back. A
   * release within 300 ms counts as a tap at waveform pixel touchX + offset.
   */
  @Override
  public final void onWaveformTouchEnd()
  {
    this.touchDragging = false;
    this.offsetGoal = this.offset;
    // a short tap starts or moves playback
    if (System.currentTimeMillis() - this.touchTime < 300L)
    {
      if (this.playing)
      {
        // The tap is converted to milliseconds of the file. Inside the play range the player seeks
        // to that time minus playStartOffset, because it may hold only a byte range starting at
        // playStartOffset. Outside the range, playback stops.
        int seekMs = this.waveform.pixelsToMillisecs((int)(this.touchX + this.offset));
        if ((seekMs >= this.playStartPos) && (seekMs < this.playEndPos)) {
          this.mediaPlayer.seekTo(seekMs - this.playStartOffset);
        } else {
          stopPlayback();
        }
      }
      else
      {
        this.playbackState.progressEnabled = false;
        updateBlinking(1);
        playFromPosition((int)(this.touchX + this.offset));
      }
    }
  }
  
  @Override
  public final void onWaveformFling(float velocity)
  {
    this.touchDragging = false;
    this.offsetGoal = this.offset;
    // The sign is flipped, so a leftward fling (negative velocity) scrolls forward through the
    // file.
    this.touchDelta = ((int)-velocity);
    updateDisplay();
  }
  
  @Override
  public final void onMarkerTouchStart(MarkerView marker, float x)
  {
    this.touchDragging = true;
    this.touchX = x;
    this.startPosAtTouch = this.startPos;
    this.endPosAtTouch = this.endPos;
    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(marker.getWindowToken(), 0);
  }
  
  @Override
  public final void onMarkerTouchMove(MarkerView marker, float x)
  {
    // Dragging the start marker moves both markers by the same delta, each clamped on its own. The
    // end marker moves alone and never goes below startPos.
    float delta = x - this.touchX;
    if (marker == this.startMarker)
    {
      this.startPos = clampPosition((int)(this.startPosAtTouch + delta));
      this.endPos = clampPosition((int)(delta + this.endPosAtTouch));
    }
    else
    {
      this.endPos = clampPosition((int)(delta + this.endPosAtTouch));
      if (this.endPos < this.startPos) {
        this.endPos = this.startPos;
      }
    }
    updateDisplay();
  }
  
  @Override
  public final void onMarkerTouchEnd(MarkerView marker)
  {
    this.touchDragging = false;
    if (marker == this.startMarker) {
      scrollToStartMarker();
    } else {
      scrollToEndMarker();
    }
  }
  
  /**
   * Handles a key move to the left by velocity pixels. The start marker shifts the whole
   * selection. The end marker moves alone unless it sits on the start, in which case both move
   * together.
   */
  @Override
  public final void onMarkerLeft(MarkerView marker, int velocity)
  {
    this.markerTouching = true;
    if (marker == this.startMarker)
    {
      int oldStartPos = this.startPos;
      this.startPos = clampPosition(this.startPos - velocity);
      // The end moves by what the start actually moved. Example: start 5, end 20, velocity 10
      // clamps start to 0, so it moved 5 and end becomes 15.
      this.endPos = clampPosition(this.endPos - (oldStartPos - this.startPos));
      scrollToStartMarker();
    }
    if (marker == this.endMarker)
    {
      if (this.endPos == this.startPos)
      {
        this.startPos = clampPosition(this.startPos - velocity);
        this.endPos = this.startPos;
      }
      else
      {
        this.endPos = clampPosition(this.endPos - velocity);
      }
      scrollToEndMarker();
    }
    updateDisplay();
  }
  
  /**
   * Handles a key move to the right. The start marker moves the end by the same amount, and both
   * are capped at maxPos. The end marker moves alone up to maxPos.
   */
  @Override
  public final void onMarkerRight(MarkerView marker, int velocity)
  {
    this.markerTouching = true;
    if (marker == this.startMarker)
    {
      int oldStartPos = this.startPos;
      this.startPos += velocity;
      if (this.startPos > this.maxPos) {
        this.startPos = this.maxPos;
      }
      this.endPos = (this.startPos - oldStartPos + this.endPos);
      if (this.endPos > this.maxPos) {
        this.endPos = this.maxPos;
      }
      scrollToStartMarker();
    }
    if (marker == this.endMarker)
    {
      this.endPos += velocity;
      if (this.endPos > this.maxPos) {
        this.endPos = this.maxPos;
      }
      scrollToEndMarker();
    }
    updateDisplay();
  }
  
  @Override
  public final void onMarkerKeyUp()
  {
    this.markerTouching = false;
    updateDisplay();
  }
  
  @Override
  public final void onMarkerFocus(MarkerView marker)
  {
    // Centres the focused marker. The redraw runs 100 ms later through UpdateDisplayRunnable, so
    // the scroll starts from a posted task.
    this.markerTouching = false;
    if (marker == this.startMarker) {
      setOffsetGoal(this.startPos - this.waveformWidth / 2);
    } else {
      setOffsetGoal(this.endPos - this.waveformWidth / 2);
    }
    this.handler.postDelayed(new UpdateDisplayRunnable(this), 100L);
  }
  
  /**
   * Called from onCreate and again after each configuration change. It inflates the layout, wires
   * the listeners and recomputes density-based sizes. It also restores the waveform from soundFile
   * when a file is already loaded; otherwise maxPos stays 0.
   */
  private void initViews()
  {
    setContentView(R.layout.editor);
    this.density = getResources().getDisplayMetrics().density;
    this.viewWidth = getResources().getDisplayMetrics().widthPixels;
    // 10 dp in pixels, used as the start marker's top inset and the end marker's bottom inset in
    // updateDisplay.
    this.markerTopMargin = ((int)(this.density * 10.0F));
    this.markerBottomMargin = ((int)(this.density * 10.0F));
    this.startText = ((TextView)findViewById(R.id.starttext));
    this.startText.addTextChangedListener(this.timeTextWatcher);
    this.endText = ((TextView)findViewById(R.id.endtext));
    this.endText.addTextChangedListener(this.timeTextWatcher);
    this.playButton = ((ImageView)findViewById(R.id.play));
    this.playButton.setOnClickListener(this.playListener);
    findViewById(R.id.layout_play).setOnClickListener(this.playListener);
    this.stopButton = ((ImageView)findViewById(R.id.stop));
    this.stopButton.setOnClickListener(this.stopListener);
    this.playPreviewButton = ((ImageView)findViewById(R.id.play_preview));
    this.playPreviewButton.setOnClickListener(this.playPreviewListener);
    this.sizePreviewText = ((TextView)findViewById(R.id.time_size_preview));
    this.timerPreviewText = ((TextView)findViewById(R.id.timer_current_preview));
    this.rewButton = ((ImageView)findViewById(R.id.rew));
    this.rewButton.setOnClickListener(this.rewindListener);
    this.ffwdButton = ((ImageView)findViewById(R.id.ffwd));
    this.ffwdButton.setOnClickListener(this.ffwdListener);
    this.zoomInButton = ((ImageView)findViewById(R.id.zoom_in));
    this.zoomInButton.setOnClickListener(this.zoomInListener);
    this.zoomInButton.bringToFront();
    this.zoomOutButton = ((ImageView)findViewById(R.id.zoom_out));
    this.zoomOutButton.setOnClickListener(this.zoomOutListener);
    this.zoomOutButton.bringToFront();
    this.backButton = ((ImageView)findViewById(R.id.btn_back));
    this.backButton.setOnClickListener(this.backListener);
    this.trimLayout = ((LinearLayout)findViewById(R.id.btn_trim));
    this.trimLayout.setOnClickListener(this.trimListener);
    this.previewSeekBar = ((SeekBar)findViewById(R.id.seekbar_preview));
    this.previewSeekBar.setOnTouchListener(this.seekBarTouchListener);
    this.previewSeekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
    this.middleLayout = ((LinearLayout)findViewById(R.id.btn_middle));
    this.middleLayout.setOnClickListener(this.middleListener);
    this.guideButton = ((ImageView)findViewById(R.id.btn_guide));
    this.guideButton.setOnClickListener(this.guideListener);
    this.savePreviewButton = ((ImageView)findViewById(R.id.btn_save_preview));
    this.savePreviewButton.setOnClickListener(this.savePreviewListener);
    this.startBackButton = ((ImageView)findViewById(R.id.start_time_back));
    this.startBackButton.setOnClickListener(this.startBackListener);
    this.startAheadButton = ((ImageView)findViewById(R.id.start_time_ahead));
    this.startAheadButton.setOnClickListener(this.startAheadListener);
    this.endBackButton = ((ImageView)findViewById(R.id.end_time_back));
    this.endBackButton.setOnClickListener(this.endBackListener);
    this.endAheadButton = ((ImageView)findViewById(R.id.end_time_ahead));
    this.endAheadButton.setOnClickListener(this.endAheadListener);
    this.waveBackground = ((ImageView)findViewById(R.id.wave_background));
    // updatePlayButtons runs before waveform is found; it only reads playing and previewPlaying.
    updatePlayButtons();
    this.waveform = ((WaveformView)findViewById(R.id.waveform));
    this.waveform.setListener(this);
    this.infoText = ((TextView)findViewById(R.id.info));
    this.infoText.setText(this.infoString);
    this.maxPos = 0;
    this.lastStartPos = -1;
    this.lastEndPos = -1;
    if (this.soundFile != null)
    {
      this.waveform.setSoundFile(this.soundFile);
      this.waveform.recomputeHeights(this.density);
      this.maxPos = this.waveform.maxPos();
    }
    this.startMarker = ((MarkerView)findViewById(R.id.startmarker));
    this.startMarker.setListener(this);
    this.startMarker.setAlpha(1.0F);
    this.startMarker.setFocusable(true);
    this.startMarker.setFocusableInTouchMode(true);
    this.startMarkerVisible = true;
    this.endMarker = ((MarkerView)findViewById(R.id.endmarker));
    this.endMarker.setListener(this);
    this.endMarker.setAlpha(1.0F);
    this.endMarker.setFocusable(true);
    this.endMarker.setFocusableInTouchMode(true);
    this.endMarkerVisible = true;
    this.audioNameText = ((TextView)findViewById(R.id.audio_name));
    // The song_name extra of the launching intent gives the displayed name, separate from the
    // title taken from SongInfo.
    String songName = getIntent().getExtras().getString("song_name");
    this.audioNameText.setText(songName);
    updateDisplay();
  }
  
  private void updateBlinking(int mode)
  {
    // Mode 1 stops the blinking and leaves the play button visible. Any other mode starts the
    // blink runnable after blinkDelayTime (300 ms).
    if (mode == 1)
    {
      this.blinkHandler.removeCallbacks(this.blinkRunnable);
      this.playButton.setVisibility(View.VISIBLE);
      return;
    }
    this.blinkHandler.postDelayed(this.blinkRunnable, this.blinkDelayTime);
  }
  
  /**
   * Formats the length of the audio the current mode would save. Example with maxPos 1000 and a
   * selection of 200..500: mode 0 shows 300 px, mode 1 shows 700 px, and mode 2 shows 1300 px,
   * each converted to seconds. Unknown modes show "00:00". The text is not changed during
   * playback.
   */
  private void updateTimeDisplay()
  {
    String timeText = "00:00";
    switch (this.selectionMode)
    {
    case 0: 
      timeText = formatTime(this.endPos - this.startPos);
      break;
    case 1: 
      timeText = formatTime(this.maxPos - (this.endPos - this.startPos));
      break;
    case 2: 
      timeText = formatTime(this.maxPos + (this.endPos - this.startPos));
    }
    if (!this.playing) {
      this.sizePreviewText.setText(timeText.replace(".", ":"));
    }
  }
  
  private void loadSoundFile()
  {
    // Example: "a.b.mp3" gives fileExtension ".mp3".
    this.inputFile = new File(this.inputPath);
    if ((this.inputFile.exists()) && (this.inputFile.getName() != null) && (this.inputFile.getName().contains(".")))
    {
      String name = this.inputFile.getName();
      int index = name.lastIndexOf(".");
      this.fileExtension = name.substring(index);
    }
    else
    {
      this.fileExtension = ".null";
    }
    // The window title is the song title, with " - artist" added when the artist is non-empty.
    SongInfo songInfo = new SongInfo(this, this.inputPath);
    this.songTitle = songInfo.title;
    this.songArtist = songInfo.artist;
    String title = this.songTitle;
    if ((this.songArtist != null) && (this.songArtist.length() > 0)) {
      title = title + " - " + this.songArtist;
    }
    setTitle(title);
    this.startTime = System.currentTimeMillis();
    // loading stays true until another class clears it. The dialog is cancelable, and
    // RingtoneEditCancelListener handles a cancel.
    this.loading = true;
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    this.progressDialog.setTitle(R.string.progress_dialog_loading);
    this.progressDialog.setCancelable(true);
    this.progressDialog.setOnCancelListener(new RingtoneEditCancelListener(this));
    this.progressDialog.show();
    RingtoneEditProgressListener listener = new RingtoneEditProgressListener(this);
    // Both loader threads start at the same time on this activity; neither waits for the other
    // here.
    MediaPlayerLoaderThread loaderThread = new MediaPlayerLoaderThread(this);
    loaderThread.start();
    FileLoaderThread fileLoader = new FileLoaderThread(this, listener);
    fileLoader.start();
  }
  
  /**
   * Central redraw. It refills empty time texts, follows the playback position, scrolls by fling
   * or toward offsetGoal, then passes the positions to the waveform and places both markers. It is
   * synchronized with the playback methods, which also call it.
   */
  private synchronized void updateDisplay()
  {
    int step = 1;
    int endMarkerX = 0;
    if (this.startText.getText().toString().trim().equals("")) {
      updateStartText();
    }
    if (this.endText.getText().toString().trim().equals("")) {
      updateEndText();
    }
    if ((this.mediaPlayer != null) && (this.playing))
    {
      int positionMs = this.mediaPlayer.getCurrentPosition() + this.playStartOffset;
      WaveformView view = this.waveform;
      // convert the playback position from milliseconds to pixels
      int playbackPos = (int)(positionMs * 1.0D * view.sampleRate * view.zoomFactors[view.zoomLevel] / (1000.0D * view.samplesPerFrame) + 0.5D);
      // playbackPos is the file position in pixels: ms × sampleRate × zoom factor / (1000 ×
      // samplesPerFrame), rounded. Example: 2000 ms at 44100 Hz, factor 1 and 1152 samples per
      // frame gives 77.
      this.waveform.setPlayback(playbackPos);
      setOffsetGoal(playbackPos - this.waveformWidth / 2);
      // With continuePastEnd set, the end of the range does not stop playback, so a two-part
      // preview can play its first part to the end.
      if ((positionMs >= this.playEndPos) && (!this.playbackState.continuePastEnd)) {
        stopPlayback();
      }
    }
    if (!this.touchDragging)
    {
      if (this.touchDelta != 0)
      {
        // Example: touchDelta 400 scrolls by 13 and leaves 320, then 10 and 240, and so on. Speeds
        // within ±80 stop after one more step. Hitting either end of the waveform stops the fling
        // at once.
        int offsetDelta = this.touchDelta / 30;
        if (this.touchDelta > 80) {
          this.touchDelta -= 80;
        } else if (this.touchDelta < -80) {
          this.touchDelta += 80;
        } else {
          this.touchDelta = 0;
        }
        this.offset = (offsetDelta + this.offset);
        if (this.offset + this.waveformWidth / 2 > this.maxPos)
        {
          this.offset = (this.maxPos - this.waveformWidth / 2);
          this.touchDelta = 0;
        }
        if (this.offset < 0)
        {
          this.offset = 0;
          this.touchDelta = 0;
        }
        this.offsetGoal = this.offset;
      }
      else
      {
        // move towards the goal offset
        int distance = this.offsetGoal - this.offset;
        // Example steps: a distance of 250 gives 25, a distance of 5 gives 1, -50 gives -5, -3
        // gives -1, and 0 gives 0. Large gaps close by a tenth per redraw, and small ones close by
        // one pixel.
        if (distance > 10) {
          step = distance / 10;
        } else if (distance <= 0) {
          step = distance < -10 ? distance / 10 : distance < 0 ? -1 : 0;
        }
        this.offset = (step + this.offset);
      }
    }
    this.waveform.setParameters(this.startPos, this.endPos, this.offset);
    this.waveform.invalidate();
    // Marker x is its position relative to the view, less half its width so it is centred. A start
    // marker fully off the left edge is hidden with alpha 0 and parked at x 0; it is shown again
    // by a posted ShowStartMarkerRunnable.
    int startMarkerX = this.startPos - this.offset - this.startMarker.getWidth() / 2;
    if (this.startMarker.getWidth() + startMarkerX < 0)
    {
      if (this.startMarkerVisible)
      {
        this.startMarker.setAlpha(0.0F);
        this.startMarkerVisible = false;
      }
      startMarkerX = 0;
    }
    else if (!this.startMarkerVisible)
    {
      this.handler.postDelayed(new ShowStartMarkerRunnable(this), 0L);
    }
    // When the end marker is off the left edge, endMarkerX stays 0.
    int endMarkerOffset = this.endPos - this.offset - this.endMarker.getWidth() / 2;
    if (this.endMarker.getWidth() + endMarkerOffset < 0)
    {
      if (this.endMarkerVisible)
      {
        this.endMarker.setAlpha(0.0F);
        this.endMarkerVisible = false;
      }
    }
    else
    {
      if (!this.endMarkerVisible) {
        this.handler.postDelayed(new ShowEndMarkerRunnable(this), 0L);
      }
      endMarkerX = endMarkerOffset;
    }
    if (!this.layoutInitialized)
    {
      // The background spans the screen width; both views are placed at the layout origin.
      AbsoluteLayout.LayoutParams params = 
        new AbsoluteLayout.LayoutParams(this.viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
      
      this.waveBackground.setLayoutParams(params);
      this.waveform.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
      this.layoutInitialized = true;
    }
    this.startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, startMarkerX, this.markerTopMargin));
    // The end marker sits at the bottom of the waveform: measured height minus its own height
    // minus the bottom margin.
    this.endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endMarkerX, this.waveform.getMeasuredHeight() - this.endMarker.getHeight() - this.markerBottomMargin));
  }
  
  /**
   * While playing, only the button of the active kind (preview or main) shows pause. When stopped,
   * both show play.
   */
  private void updatePlayButtons()
  {
    if (this.playing)
    {
      if (this.previewPlaying) {
        this.playPreviewButton.setImageResource(R.drawable.ic_pause_preview);
      }
      else {
        this.playButton.setImageResource(R.drawable.btn_pause_cut_file);
      }
    }
    else
    {
      this.playPreviewButton.setImageResource(R.drawable.ic_play_preview);
      this.playButton.setImageResource(R.drawable.btn_play_cut_file);
    }
  }
  
  private int clampPosition(int pos)
  {
    if (pos < 0) {
      return 0;
    }
    if (pos > this.maxPos) {
      return this.maxPos;
    }
    return pos;
  }
  
  private void scrollToStartMarker()
  {
    scrollTo(this.startPos - this.waveformWidth / 2);
  }
  
  private void scrollToEndMarker()
  {
    scrollTo(this.endPos - this.waveformWidth / 2);
  }
  
  private void scrollTo(int goal)
  {
    setOffsetGoal(goal);
    updateDisplay();
  }
  
  /**
   * Ignored during a drag. The goal is clamped so the view centre stays inside the waveform.
   * Example: maxPos 1000 and width 400 allow goals up to 800.
   */
  private void setOffsetGoal(int goal)
  {
    if (this.touchDragging) {
      return;
    }
    this.offsetGoal = goal;
    if (this.offsetGoal + this.waveformWidth / 2 > this.maxPos) {
      this.offsetGoal = (this.maxPos - this.waveformWidth / 2);
    }
    if (this.offsetGoal < 0) {
      this.offsetGoal = 0;
    }
  }
  
  /**
   * Returns seconds with two decimals, or "" before the waveform is initialized. Example: 3.996 s
   * rounds to 100 hundredths, which carries into 4 and gives "4.00". Example: 12.05 s gives
   * "12.05".
   */
  private String formatTime(int pixels)
  {
    if ((this.waveform != null) && (this.waveform.initialized))
    {
      double seconds = this.waveform.pixelsToSeconds(pixels);
      int whole = (int)seconds;
      int hundredths = (int)((seconds - whole) * 100.0D + 0.5D);
      if (hundredths >= 100)
      {
        whole++;
        hundredths -= 100;
        if (hundredths < 10) {
          hundredths *= 10;
        }
      }
      if (hundredths < 10) {
        return whole + ".0" + hundredths;
      }
      return whole + "." + hundredths;
    }
    return "";
  }
  
  /**
   * Pauses rather than stops, so the same player can be reset and reused. It also clears the
   * preview bar, timer and playback flags, and removes the playback cursor with -1.
   */
  private synchronized void stopPlayback()
  {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
      this.mediaPlayer.pause();
    }
    this.previewSeekBar.setProgress(0);
    this.timerPreviewText.setText("00:00");
    this.playbackState.progressOffset = 0;
    this.playbackState.offsetApplied = false;
    this.playbackState.progressEnabled = false;
    this.playbackState.seekEnabled = false;
    this.playbackState.continuePastEnd = false;
    this.waveform.setPlayback(-1);
    this.playing = false;
    this.paused = false;
    updatePlayButtons();
    updateDisplay();
    updateBlinking(1);
  }
  
  /**
   * Keeps the player's position and sets paused, so togglePlayback resumes from here. Mode 0
   * starts the play button blinking.
   */
  private synchronized void pausePlayback()
  {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
      this.mediaPlayer.pause();
    }
    this.paused = true;
    this.playing = false;
    updateBlinking(0);
  }
  
  /**
   * Plays the whole file from its beginning through the main play button, or resumes after a
   * pause. It does nothing when no player exists.
   */
  private synchronized void togglePlayback()
  {
    if (this.playing)
    {
      pausePlayback();
    }
    else if (this.mediaPlayer != null)
    {
      if (this.paused)
      {
        this.mediaPlayer.start();
        this.playing = true;
        updateDisplay();
        updatePlayButtons();
        updateBlinking(1);
      }
      else
      {
        try
        {
          this.playStartOffset = 0;
          this.mediaPlayer.reset();
          this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
          this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
          this.mediaPlayer.prepare();
          this.previewSeekBar.setMax(this.mediaPlayer.getDuration());
          // The play range is taken from the markers before playback begins; updateDisplay stops
          // playback once it reaches playEndPos.
          this.playEndPos = this.waveform.pixelsToMillisecs(this.endPos);
          this.playStartPos = this.waveform.pixelsToMillisecs(this.startPos);
          this.mediaPlayer.start();
          this.playing = true;
          this.mediaPlayer.setOnCompletionListener(new CompletionStopListener(this));
          updateDisplay();
          updatePlayButtons();
        }
        catch (Exception e)
        {
          showError(e, R.string.play_error);
        }
      }
    }
  }
  
  /**
   * Plays from a tapped pixel. The range ends at the start marker when the position is before it,
   * at the end of the file when it is after the end marker, and at the end marker otherwise.
   * Example: markers 100..400 and position 500 play from 500 px to maxPos.
   */
  private synchronized void playFromPosition(int position)
  {
    if (this.playing)
    {
      stopPlayback();
    }
    else if (this.mediaPlayer != null)
    {
      try
      {
        this.playStartPos = this.waveform.pixelsToMillisecs(position);
        if (position < this.startPos) {
          this.playEndPos = this.waveform.pixelsToMillisecs(this.startPos);
        } else if (position > this.endPos) {
          this.playEndPos = this.waveform.pixelsToMillisecs(this.maxPos);
        } else {
          this.playEndPos = this.waveform.pixelsToMillisecs(this.endPos);
        }
        this.playStartOffset = 0;
        int startFrame = this.waveform.secondsToFrames(this.playStartPos * 0.001D);
        int endFrame = this.waveform.secondsToFrames(this.playEndPos * 0.001D);
        // Negative byte offsets skip the byte-range setup. The player then keeps its current data
        // and seeks to playStartPos.
        int startByte = this.soundFile.getSeekableFrameOffset(startFrame);
        int endByte = this.soundFile.getSeekableFrameOffset(endFrame);
        if ((startByte >= 0) && (endByte >= 0)) {
          try
          {
            this.mediaPlayer.reset();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The stream is closed as soon as setDataSource returns; the player is given the
            // descriptor with the byte range of the play segment.
            try (FileInputStream stream = new FileInputStream(this.inputFile.getAbsolutePath()))
            {
              this.mediaPlayer.setDataSource(stream.getFD(), startByte, endByte - startByte);
            }
            this.mediaPlayer.prepare();
            // The player's data now starts at playStartPos, so its positions are offset by that
            // amount.
            this.playStartOffset = this.playStartPos;
            if (this.previewPlaying) {
              this.playbackState.progressEnabled = true;
            }
            this.previewSeekBar.setMax(this.mediaPlayer.getDuration());
            updateProgress();
          }
          catch (Exception e)
          {
            System.out.println("Exception trying to play file subset");
            // If the byte-range setup fails, the whole file is loaded, and playStartOffset 0 makes
            // the code below seek to the start.
            this.mediaPlayer.reset();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
            this.mediaPlayer.prepare();
            this.playStartOffset = 0;
            this.previewSeekBar.setMax(this.mediaPlayer.getDuration());
            updateProgress();
          }
        }
        this.playing = true;
        if (this.playStartOffset == 0) {
          // Seeking is needed only when the whole file is loaded; a byte-range source already
          // begins at the start.
          this.mediaPlayer.seekTo(this.playStartPos);
        }
        this.mediaPlayer.start();
        this.mediaPlayer.setOnCompletionListener(new CompletionResetListener(this));
        updateDisplay();
        updatePlayButtons();
      }
      catch (Exception e)
      {
        showError(e, R.string.play_error);
      }
    }
  }
  
  /**
   * Plays one segment of a two-part preview on a new MediaPlayer. The old player is released
   * rather than reset. When the first part is requested but pStartPos equals the start marker, it
   * plays the end marker to the end of the file as the second part instead. pLen sets the preview
   * bar's maximum.
   */
  private synchronized void playSubset(boolean pStartAtStart, int pLen, int pStartPos, int pEndPos)
  {
    if (this.playing)
    {
      stopPlayback();
    }
    else if (this.mediaPlayer != null)
    {
      try
      {
        if ((pStartAtStart) && (pStartPos == this.startPos))
        {
          this.playing = false;
          playSubset(false, pLen, this.endPos, this.maxPos);
          return;
        }
        this.playStartPos = this.waveform.pixelsToMillisecs(pStartPos);
        this.playEndPos = this.waveform.pixelsToMillisecs(pEndPos);
        this.playStartOffset = 0;
        // The second segment shows on the preview bar after the first one, and the first segment
        // runs to its end so that its completion listener starts the second.
        this.playbackState.offsetApplied = !pStartAtStart;
        // progressOffset takes splitPoint from playbackState; it is added to the bar position only
        // for the second part.
        this.playbackState.progressOffset = this.playbackState.splitPoint;
        this.playbackState.continuePastEnd = pStartAtStart;
        int startFrame = this.waveform.secondsToFrames(this.playStartPos * 0.001D);
        int endFrame = this.waveform.secondsToFrames(this.playEndPos * 0.001D);
        int startByte = this.soundFile.getSeekableFrameOffset(startFrame);
        int endByte = this.soundFile.getSeekableFrameOffset(endFrame);
        if ((startByte >= 0) && (endByte >= 0)) {
          try
          {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try (FileInputStream stream = new FileInputStream(this.inputFile.getAbsolutePath()))
            {
              this.mediaPlayer.setDataSource(stream.getFD(), startByte, endByte - startByte);
            }
            this.mediaPlayer.prepare();
            if (this.previewPlaying) {
              this.playbackState.progressEnabled = true;
            }
            this.playStartOffset = this.playStartPos;
            if (pLen > 0) {
              this.previewSeekBar.setMax(pLen);
            }
            updateProgress();
          }
          catch (Exception e)
          {
            e.printStackTrace();
            System.out.println("Exception trying to play file subset");
            this.mediaPlayer.reset();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
            this.mediaPlayer.prepare();
            this.playStartOffset = 0;
          }
        }
        this.playing = true;
        if (this.playStartOffset == 0) {
          this.mediaPlayer.seekTo(this.playStartPos);
        }
        this.mediaPlayer.start();
        // SelectionCompletionListener receives pStartAtStart, so it can tell which part finished.
        this.mediaPlayer.setOnCompletionListener(new SelectionCompletionListener(this, pStartAtStart));
        updateDisplay();
        updatePlayButtons();
      }
      catch (Exception e)
      {
        showError(e, R.string.play_error);
      }
    }
  }
  
  /**
   * Same as playSubset, except that looping is turned off and a different completion listener is
   * used. When the first part is requested and the selection is empty, it plays the whole file as
   * the second part.
   */
  private synchronized void playSubsetLooping(boolean pStartAtStart, int pLen, int pStartPos, int pEndPos)
  {
    if (this.playing)
    {
      stopPlayback();
    }
    else if (this.mediaPlayer != null)
    {
      try
      {
        if ((pStartAtStart) && (this.endPos == this.startPos))
        {
          this.playing = false;
          playSubsetLooping(false, pLen, 0, this.maxPos);
          return;
        }
        this.playStartPos = this.waveform.pixelsToMillisecs(pStartPos);
        this.playEndPos = this.waveform.pixelsToMillisecs(pEndPos);
        this.playStartOffset = 0;
        // The second segment shows on the preview bar after the first one, and the first segment
        // runs to its end so that its completion listener starts the second.
        this.playbackState.offsetApplied = !pStartAtStart;
        this.playbackState.progressOffset = this.playbackState.splitPoint;
        this.playbackState.continuePastEnd = pStartAtStart;
        int startFrame = this.waveform.secondsToFrames(this.playStartPos * 0.001D);
        int endFrame = this.waveform.secondsToFrames(this.playEndPos * 0.001D);
        int startByte = this.soundFile.getSeekableFrameOffset(startFrame);
        int endByte = this.soundFile.getSeekableFrameOffset(endFrame);
        if ((startByte >= 0) && (endByte >= 0)) {
          try
          {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setLooping(false);
            try (FileInputStream stream = new FileInputStream(this.inputFile.getAbsolutePath()))
            {
              this.mediaPlayer.setDataSource(stream.getFD(), startByte, endByte - startByte);
            }
            this.mediaPlayer.prepare();
            if (this.previewPlaying) {
              this.playbackState.progressEnabled = true;
            }
            this.playStartOffset = this.playStartPos;
            if (pLen > 0) {
              this.previewSeekBar.setMax(pLen);
            }
            updateProgress();
          }
          catch (Exception e)
          {
            e.printStackTrace();
            System.out.println("Exception trying to play file subset");
            this.mediaPlayer.reset();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setDataSource(this.inputFile.getAbsolutePath());
            this.mediaPlayer.prepare();
            this.playStartOffset = 0;
          }
        }
        this.playing = true;
        if (this.playStartOffset == 0) {
          this.mediaPlayer.seekTo(this.playStartPos);
        }
        this.mediaPlayer.start();
        this.mediaPlayer.setOnCompletionListener(new SelectionEndCompletionListener(this, pStartAtStart));
        updateDisplay();
        updatePlayButtons();
      }
      catch (Exception e)
      {
        showError(e, R.string.play_error);
      }
    }
  }
  
  /**
   * Shows a dialog that cannot be cancelled, with the text of messageId. Its OK button runs a
   * CancelDialogClickListener.
   */
  private void showError(Exception exception, int messageId)
  {
    CharSequence message = getResources().getText(messageId);
    CharSequence title;
    if (exception != null)
    {
      title = getResources().getText(R.string.alert_title_failure);
      // A non-null exception sets RESULT_CANCELED and uses the failure title; a null one uses the
      // success title.
      setResult(RESULT_CANCELED, new Intent());
    }
    else
    {
      title = getResources().getText(R.string.alert_title_success);
    }
    new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new CancelDialogClickListener(this)).setCancelable(false).show();
  }
  
  /**
   * The folder comes from the location_cut_file preference, or defaults to the external storage
   * root plus the file_path string; it is created if missing. Names are tried as base.ext, then
   * base_1.ext up to base_99.ext. The first name that cannot be opened for reading is returned.
   */
  private String getOutputFilename(CharSequence title, String extension)
  {
    String result = null;
    String externalRoot = Environment.getExternalStorageDirectory().toString();
    String subdir = getResources().getString(R.string.file_path);
    String folder = getSharedPreferences("cutfile_preference", MODE_PRIVATE).getString("location_cut_file", externalRoot + "/" + subdir);
    new File(folder).mkdirs();
    int attempt = 0;
    String baseName = MusicUtils.makeSafeFilename(title.toString());
    if (MusicUtils.isBlank(baseName))
    {
      return result;
    }
    // try numbered names until one does not exist yet
    while (attempt < 100)
    {
      // A successful open means the name exists, so the next number is tried. Any exception, such
      // as a missing file, makes that name the result.
      String candidate;
      if (attempt > 0) {
        candidate = folder + "/" + baseName + "_" + attempt + extension;
      } else {
        candidate = folder + "/" + baseName + extension;
      }
      try
      {
        new RandomAccessFile(new File(candidate), "r").close();
        attempt++;
      }
      catch (Exception e)
      {
        result = candidate;
        break;
      }
    }
    return result;
  }
  
  private void updateZoomButtons()
  {
    // Called after zoom changes and re-inflation, so each button is enabled only when the waveform
    // can zoom further that way.
    this.zoomInButton.setEnabled(this.waveform.canZoomIn());
    this.zoomOutButton.setEnabled(this.waveform.canZoomOut());
  }

  /**
   * While the player runs with progress enabled, it moves the preview bar and timer, adding
   * progressOffset for the second part of a two-part preview. It then posts progressRunnable again
   * after 100 ms.
   */
  private void updateProgress()
  {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()) && (this.playbackState.progressEnabled))
    {
      int position;
      if (this.playbackState.offsetApplied)
      {
        position = this.mediaPlayer.getCurrentPosition() + this.playbackState.progressOffset;
        this.previewSeekBar.setProgress(position);
      }
      else
      {
        position = this.mediaPlayer.getCurrentPosition();
        this.previewSeekBar.setProgress(position);
      }
      // Example: 5230 ms gives "5.23", which is padded to "05.23". Where the locale uses a comma,
      // "5,23" becomes "5:23" and then "05:23". 12340 ms gives "12.34", which already has five
      // characters.
      String timeText = String.format("%.2f", position / 1000.0);
      try
      {
        timeText = timeText.replace(",", ":");
      }
      catch (NullPointerException e)
      {
      }
      if (timeText.length() <= 4) {
        timeText = "0" + timeText;
      }
      this.timerPreviewText.setText(timeText);
    }
    this.progressHandler.postDelayed(this.progressRunnable, 100L);
  }
}
