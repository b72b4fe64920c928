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
        // While playing, this jumps ahead 5 s but never past the end marker. With the end at 60000
        // ms and the position at 58000, it seeks to 60000. When not playing, it focuses the end
        // marker.
        if (RingtoneEditActivity.isPlayingAudio(activity)) {
            int newPos = RingtoneEditActivity.getPlayer(activity).getCurrentPosition() + 5000; // 5 seconds
            if (newPos > RingtoneEditActivity.getWaveform(activity).positionToMillis(RingtoneEditActivity.getEndPos(activity))) {
                newPos = RingtoneEditActivity.getWaveform(activity).positionToMillis(RingtoneEditActivity.getEndPos(activity));
            }
            RingtoneEditActivity.getPlayer(activity).seekTo(newPos);
        } else {
            RingtoneEditActivity.getEndMarkerView(activity).requestFocus();
            activity.showKeyboardFor(RingtoneEditActivity.getEndMarkerView(activity));
        }
    }
}
