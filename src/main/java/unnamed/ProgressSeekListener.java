/*
 * Seek bar listener that turns user drags into playback seeks. Mode 0 seeks the player straight to
 * the bar value. Modes 1 and 2 play two segments on one bar, split at PlaybackState.splitPoint.
 * When a drag crosses into the other segment, the flags are switched, playback is cleared and that
 * segment is started. The player then seeks to the bar value, minus splitPoint when
 * inSecondSegment is set.
 */
package unnamed;

import android.widget.SeekBar;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private RingtoneEditActivity activity;

    public ProgressSeekListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Programmatic setProgress calls arrive with fromUser false and fall through, so moving
        // the bar from code never seeks.
        if (fromUser) {
            final PlaybackState state = activity.getPlaybackState(activity);
            // segment: 0 means the target is in the first segment while the second is playing;
            // 1 means the same segment that is playing; 2 means the second segment while the first
            // is playing.
            int segment;
            if (progress < state.splitPoint) {
                if (state.inSecondSegment) {
                    segment = 0;
                }
                else {
                    segment = 1;
                }
            }
            else if (state.inSecondSegment) {
                segment = 1;
            }
            else {
                segment = 2;
            }
            switch (activity.getSelectionMode(activity)) {
                // Selection modes other than 0, 1 and 2 ignore the drag.
                default: {
                    return;
                }
                case 0: {
                    // The bar value goes to seekTo unchanged, as milliseconds.
                    activity.getMediaPlayer(activity).seekTo(progress);
                    return;
                }
                case 1: {
                    // In mode 1, jumping back into the first segment restarts it with playSubset
                    // from 0 to the start position.
                    if (segment == 0) {
                        activity.getPlaybackState(activity).inSecondSegment = false;
                        activity.clearPlaying(activity, false);
                        activity.getPlaybackState(activity).firstSegment = true;
                        activity.playSubset(activity, activity.getPlaybackState(activity).firstSegment, 0, 0, activity.getStartPos(activity));
                        // playSubset may change inSecondSegment, so the flag is read again to
                        // pick the offset.
                        if (activity.getPlaybackState(activity).inSecondSegment) {
                            // Example: splitPoint 3000 and progress 4500 seek to 1500.
                            activity.getMediaPlayer(activity).seekTo(progress - activity.getPlaybackState(activity).splitPoint);
                            return;
                        }
                        activity.getMediaPlayer(activity).seekTo(progress);
                        return;
                    }
                    else if (segment == 1) {
                        // The target is in the segment already playing, so there is no restart,
                        // only the seek with the same offset rule.
                        if (activity.getPlaybackState(activity).inSecondSegment) {
                            activity.getMediaPlayer(activity).seekTo(progress - activity.getPlaybackState(activity).splitPoint);
                            return;
                        }
                        activity.getMediaPlayer(activity).seekTo(progress);
                        return;
                    }
                    else {
                        if (segment != 2) {
                            return;
                        }
                        // In mode 1, jumping forward starts the segment from the end position to
                        // getMaxPos. inSecondSegment is set before clearPlaying and firstSegment
                        // after it, the same order SelectionCompletionListener uses when it
                        // chains.
                        activity.getPlaybackState(activity).inSecondSegment = true;
                        activity.clearPlaying(activity, false);
                        activity.getPlaybackState(activity).firstSegment = false;
                        activity.playSubset(activity, activity.getPlaybackState(activity).firstSegment, 0, activity.getEndPos(activity), activity.getMaxPos(activity));
                        if (activity.getPlaybackState(activity).inSecondSegment) {
                            activity.getMediaPlayer(activity).seekTo(progress - activity.getPlaybackState(activity).splitPoint);
                            return;
                        }
                        activity.getMediaPlayer(activity).seekTo(progress);
                        return;
                    }
                }
                case 2: {
                    // Mode 2 uses playSubsetLooping with swapped bounds: 0 to the end position,
                    // then the start position to getMaxPos, unlike mode 1's 0 to start and end to
                    // max.
                    if (segment == 0) {
                        activity.getPlaybackState(activity).inSecondSegment = false;
                        activity.clearPlaying(activity, false);
                        activity.getPlaybackState(activity).firstSegment = true;
                        activity.playSubsetLooping(activity, activity.getPlaybackState(activity).firstSegment, 0, 0, activity.getEndPos(activity));
                        if (activity.getPlaybackState(activity).inSecondSegment) {
                            activity.getMediaPlayer(activity).seekTo(progress - activity.getPlaybackState(activity).splitPoint);
                            return;
                        }
                        activity.getMediaPlayer(activity).seekTo(progress);
                        return;
                    }
                    else if (segment == 1) {
                        // The target is in the same segment, so this only seeks, as in mode 1.
                        if (activity.getPlaybackState(activity).inSecondSegment) {
                            activity.getMediaPlayer(activity).seekTo(progress - activity.getPlaybackState(activity).splitPoint);
                            return;
                        }
                        activity.getMediaPlayer(activity).seekTo(progress);
                        return;
                    }
                    else {
                        if (segment != 2) {
                            return;
                        }
                        // Moving forward into mode 2's second segment uses the same call as
                        // SelectionEndCompletionListener's chaining branch.
                        activity.getPlaybackState(activity).inSecondSegment = true;
                        activity.clearPlaying(activity, false);
                        activity.getPlaybackState(activity).firstSegment = false;
                        activity.playSubsetLooping(activity, activity.getPlaybackState(activity).firstSegment, 0, activity.getStartPos(activity), activity.getMaxPos(activity));
                        if (activity.getPlaybackState(activity).inSecondSegment) {
                            activity.getMediaPlayer(activity).seekTo(progress - activity.getPlaybackState(activity).splitPoint);
                            return;
                        }
                        activity.getMediaPlayer(activity).seekTo(progress);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drag start and stop need no handling, since every user position change already seeks in
     * onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
