/*
 * Completion callback fixed by startAtBeginning at construction. Its chaining branch updates the
 * shared PlaybackState flags and restarts with playSubsetLooping, the same steps
 * ProgressSeekListener takes when a mode 2 drag moves forward.
 */
package unnamed;

import android.media.MediaPlayer;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Completion callback for duplicate mode: chains into the second segment from the start position
 * to the maximum position, or stops.
 */
public final class SelectionEndCompletionListener implements MediaPlayer.OnCompletionListener {
    private boolean startAtBeginning;
    private RingtoneEditActivity activity;

    public SelectionEndCompletionListener(RingtoneEditActivity activity, boolean startAtBeginning) {
        this.activity = activity;
        this.startAtBeginning = startAtBeginning;
    }

    @Override
    public final synchronized void onCompletion(final MediaPlayer mediaPlayer) {
        if (this.startAtBeginning) {
            activity.getPlaybackState(activity).inSecondSegment = true;
            activity.clearPlaying(activity, false);
            activity.getPlaybackState(activity).firstSegment = false;
            // Unlike SelectionCompletionListener, the next segment begins at the start position
            // rather than the end and loops. firstSegment is already false when it is passed.
            activity.playSubsetLooping(activity, activity.getPlaybackState(activity).firstSegment, 0, activity.getStartPos(activity), activity.getMaxPos(activity));
        }
        else {
            activity.stopPlayback(activity);
        }
    }
}
