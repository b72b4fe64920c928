/*
 * Click handler shared by MainActivity's playback controls, dispatching on the clicked view's id.
 * The equalizer goes through ActivityHelper; next, previous and play/pause, each in a full and a
 * quick variant, call the PlaybackService the activity holds; track info opens PlaybackActivity
 * with a shared-element transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class MainControlClickListener implements View.OnClickListener {
    private MainActivity activity;

    public MainControlClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        // Until the activity holds a service every click is dropped, including equalizer and track
        // info, which do not use the service themselves.
        if (MainActivity.getPlaybackService(this.activity) != null) {
            switch (view.getId()) {
                case R.id.action_equalizer:
                    ActivityHelper.openEqualizer(this.activity);
                    return;
                case R.id.next:
                case R.id.quick_next:
                    MainActivity.getPlaybackService(this.activity).next(true);
                    return;
                case R.id.play_pause_toggle:
                case R.id.quick_play_pause_toggle:
                    MainActivity.getPlaybackService(this.activity).togglePlayback();
                    return;
                case R.id.prev:
                case R.id.quick_prev:
                    MainActivity.getPlaybackService(this.activity).previous(true);
                    return;
                case R.id.track_info:
                    Activity host = this.activity;
                    // The artwork_min view is shared under the transition name "artwork" in the
                    // scene transition of the activity being started.
                    ActivityCompat.startActivity(host, new Intent(host, PlaybackActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(host, host.findViewById(R.id.artwork_min), "artwork").toBundle());
                    return;
                default:
                    return;
            }
        }
    }
}
