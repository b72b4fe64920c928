/*
 * Click handler for the cutter's preview button. It checks both time fields, resets the play
 * button and the display, and stops any playback that is not a preview. It then starts a preview
 * whose shape depends on the activity's selection mode. For modes 1 and 2 it records in
 * PlaybackState where, in ms on the bar, the second part begins, and marks the first part as
 * playing before asking the activity to play.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class PreviewClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public PreviewClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The text is trimmed, so a field holding only spaces also counts as empty and stops the
        // preview with a message.
        if (activity.getStartText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.start_time_empty), Toast.LENGTH_SHORT).show();
        }
        else if (activity.getEndText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.end_time_empty), Toast.LENGTH_SHORT).show();
        }
        else {
            activity.getPlayButton(activity).setImageResource(R.drawable.btn_play_cut_file);
            activity.updateBlinking(activity, 1);
            activity.updateDisplay(activity);
            // Only a running playback that is not a preview is stopped; a preview already running
            // is left to the play calls below.
            if (activity.isPlaying(activity) && !activity.isPreviewPlaying(activity)) {
                activity.stopPlayback(activity);
            }
            activity.setPreviewPlaying(activity, true);
            activity.getPlaybackState(activity).seekEnabled = true;
            switch (activity.getSelectionMode(activity)) {
                case 0: {
                    activity.playFromPosition(activity, activity.getStartPos(activity));
                    break;
                }
                case 1: {
                    // total length without the selected range
                    final int length = activity.getWaveform(activity).pixelsToMillisecs(activity.getMaxPos(activity)) - (activity.getWaveform(activity).pixelsToMillisecs(activity.getEndPos(activity)) - activity.getWaveform(activity).pixelsToMillisecs(activity.getStartPos(activity)));
                    // Example: a 60000 ms file with a range from 10000 to 25000 ms gives a length
                    // of 45000 ms, and the second part starts on the bar at 10000 ms, where the
                    // range began.
                    activity.getPlaybackState(activity).splitPoint = activity.getWaveform(activity).pixelsToMillisecs(activity.getStartPos(activity));
                    activity.getPlaybackState(activity).firstSegment = true;
                    activity.playSubset(activity, activity.getPlaybackState(activity).firstSegment, length, 0, activity.getStartPos(activity));
                    break;
                }
                case 2: {
                    // total length with the selected range added once more
                    final int length = activity.getWaveform(activity).pixelsToMillisecs(activity.getMaxPos(activity)) + (activity.getWaveform(activity).pixelsToMillisecs(activity.getEndPos(activity)) - activity.getWaveform(activity).pixelsToMillisecs(activity.getStartPos(activity)));
                    // With the same 60000 ms file and range from 10000 to 25000 ms, the length is
                    // 75000 ms and the second part starts at 25000 ms, the range's end.
                    activity.getPlaybackState(activity).splitPoint = activity.getWaveform(activity).pixelsToMillisecs(activity.getEndPos(activity));
                    activity.getPlaybackState(activity).firstSegment = true;
                    activity.playSubsetLooping(activity, activity.getPlaybackState(activity).firstSegment, length, 0, activity.getEndPos(activity));
                    break;
                }
                // Any other mode plays from the start marker, as mode 0 does.
                default: {
                    activity.playFromPosition(activity, activity.getStartPos(activity));
                    break;
                }
            }
        }
    }
}
