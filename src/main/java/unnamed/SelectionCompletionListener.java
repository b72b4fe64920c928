/*
 * Completion callback whose behaviour is fixed at construction by startAtBeginning. Its chaining
 * branch rewrites the shared PlaybackState flags before starting the next segment with playSubset,
 * the same steps ProgressSeekListener takes when a mode 1 drag moves forward.
 */
package unnamed;

import android.media.MediaPlayer;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * On completion, either chains into the second cut segment from the end position to the maximum
 * position, or stops playback.
 */
public final class SelectionCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * This flag is read on every completion: true chains and false stops.
     */
    private boolean startAtBeginning;
    private RingtoneEditActivity activity;

    public SelectionCompletionListener(RingtoneEditActivity activity, boolean startAtBeginning) {
        this.activity = activity;
        this.startAtBeginning = startAtBeginning;
    }

    @Override
    public final synchronized void onCompletion(final MediaPlayer mediaPlayer) {
        if (this.startAtBeginning) {
            // inSecondSegment is raised before clearPlaying and firstSegment is cleared after it,
            // so playSubset receives false as its first argument.
            activity.getPlaybackState(activity).inSecondSegment = true;
            activity.clearPlaying(activity, false);
            activity.getPlaybackState(activity).firstSegment = false;
            activity.playSubset(activity, activity.getPlaybackState(activity).firstSegment, 0, activity.getEndPos(activity), activity.getMaxPos(activity));
        }
        else {
            activity.stopPlayback(activity);
        }
    }
}
