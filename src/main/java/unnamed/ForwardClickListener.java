/*
 * Forward button of the ringtone editor: while audio plays it skips playback 5000 ms ahead, and
 * otherwise it moves focus to the end marker and reports that focus to the activity.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class ForwardClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ForwardClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        if (RingtoneEditActivity.isPlaying(activity)) {
            int newPos = RingtoneEditActivity.getMediaPlayer(activity).getCurrentPosition() + 5000; // 5 seconds
            // The end marker is stored in waveform pixels and converted to milliseconds for this
            // cap; e.g. at 58000 ms with the end at 60000 ms, the seek goes to 60000 rather than
            // 63000.
            if (newPos > RingtoneEditActivity.getWaveform(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity))) {
                newPos = RingtoneEditActivity.getWaveform(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity));
            }
            RingtoneEditActivity.getMediaPlayer(activity).seekTo(newPos);
        } else {
            RingtoneEditActivity.getEndMarker(activity).requestFocus();
            activity.onMarkerFocus(RingtoneEditActivity.getEndMarker(activity));
        }
    }
}
