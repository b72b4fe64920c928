/*
 * Toggles the URL screen's media player based on isPlaying. It then swaps the big button icon to
 * the action the next tap will take: play after pausing, pause after starting.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;
import com.media.music.mp3player.download.player.music.R;

public final class PlayPauseClickListener implements View.OnClickListener {

    private PlayUrlActivity activity;

    public PlayPauseClickListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PlayUrlActivity.getMediaPlayer(activity).isPlaying()) {
            PlayUrlActivity.getMediaPlayer(activity).pause();
            PlayUrlActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_play_big);
        } else {
            PlayUrlActivity.getMediaPlayer(activity).start();
            PlayUrlActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_pause_big);
        }
    }
}
