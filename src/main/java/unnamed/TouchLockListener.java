/*
 * Touch filter that consumes every touch while PlaybackState.seekEnabled is false, so the view's
 * own touch handling does not run. While seekEnabled is true, touches pass through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class TouchLockListener implements View.OnTouchListener {
    private RingtoneEditActivity activity;

    public TouchLockListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return !activity.getPlaybackState(activity).seekEnabled;
    }
}
