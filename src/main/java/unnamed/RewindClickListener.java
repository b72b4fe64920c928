package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class RewindClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public RewindClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        // While playing, this jumps back 5 s with a floor of 0, so at 3000 ms it seeks to 0. When
        // not playing, it focuses the start marker and opens the keyboard for it.
        if (RingtoneEditActivity.isPlaying(activity)) {
            int newPos = RingtoneEditActivity.getMediaPlayer(activity).getCurrentPosition() - 5000; // 5 seconds
            if (newPos < 0) {
                newPos = 0;
            }
            RingtoneEditActivity.getMediaPlayer(activity).seekTo(newPos);
        } else {
            RingtoneEditActivity.getStartMarker(activity).requestFocus();
            activity.onMarkerFocus(RingtoneEditActivity.getStartMarker(activity));
        }
    }
}
