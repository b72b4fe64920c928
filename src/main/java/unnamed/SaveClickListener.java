package unnamed;

import android.view.View;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Starts preview playback of the edit, first checking that both time fields hold text.
 */
public final class SaveClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public SaveClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (activity.getStartTimeText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.start_time_empty), Toast.LENGTH_SHORT).show();
        }
        else if (activity.getEndTimeText(activity).getText().toString().trim().equals("")) {
            // The literal 0 passed as duration equals Toast.LENGTH_SHORT.
            Toast.makeText(activity, activity.getString(R.string.end_time_empty), 0).show();
        }
        else {
            activity.getPlayButton(activity).setImageResource(R.drawable.btn_play_cut_file);
            activity.setPlayButtonState(activity, 1);
            activity.updateDisplay(activity);
            // Stops normal playback before the preview starts; a preview that is already running
            // is left alone.
            if (activity.isPlaying(activity) && !activity.isPreviewMode(activity)) {
                activity.pausePlayback(activity);
            }
            activity.setPreviewMode(activity, true);
            switch (activity.getEditMode(activity)) {
                case 0: {
                    activity.playFrom(activity, activity.getStartPosition(activity));
                    break;
                }
                case 1: {
                    // total length without the selected range
                    final int n = activity.getWaveformView(activity).secondsToPosition(activity.getMaxPosition(activity)) - (activity.getWaveformView(activity).secondsToPosition(activity.getEndPosition(activity)) - activity.getWaveformView(activity).secondsToPosition(activity.getStartPosition(activity)));
                    // splitPoint marks where the bar switches to the second segment; in cut mode
                    // that is at the selection start.
                    activity.getPlaybackState(activity).splitPoint = activity.getWaveformView(activity).secondsToPosition(activity.getStartPosition(activity));
                    activity.getPlaybackState(activity).firstSegment = true;
                    activity.playCutSegment(activity, activity.getPlaybackState(activity).firstSegment, n, 0, activity.getStartPosition(activity));
                    break;
                }
                case 2: {
                    // total length with the selected range added once more
                    final int n2 = activity.getWaveformView(activity).secondsToPosition(activity.getMaxPosition(activity)) + (activity.getWaveformView(activity).secondsToPosition(activity.getEndPosition(activity)) - activity.getWaveformView(activity).secondsToPosition(activity.getStartPosition(activity)));
                    // In duplicate mode the second segment begins on the bar at the selection end.
                    activity.getPlaybackState(activity).splitPoint = activity.getWaveformView(activity).secondsToPosition(activity.getEndPosition(activity));
                    activity.getPlaybackState(activity).firstSegment = true;
                    activity.playDuplicateSegment(activity, activity.getPlaybackState(activity).firstSegment, n2, 0, activity.getEndPosition(activity));
                    break;
                }
                default: {
                    activity.playFrom(activity, activity.getStartPosition(activity));
                    break;
                }
            }
        }
    }
}
