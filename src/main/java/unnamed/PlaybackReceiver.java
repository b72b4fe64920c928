package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.music.mp3player.download.player.music.PlaybackService;

public final class PlaybackReceiver extends BroadcastReceiver {
    private PlaybackService service;

    public PlaybackReceiver(PlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // For headset plugs, any state extra other than 1, including a missing one read as 0,
        // counts as unplugged.
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // pause when the headset is unplugged
            if (service.playing && (intent.getIntExtra("state", 0) != 1)) {
                service.pause("onReceive");
            }
        } else if (intent.getAction().equals("com.music.mp3player.musicplayer.AUDIO_BECOMING_NOISY")) {
            // The custom action toggles playback: it pauses while playing, and otherwise resumes
            // only when the service's active flag is set.
            if (service.playing) {
                service.pause("com.music.mp3player.musicplayer.AUDIO_BECOMING_NOISY");
            } else if (service.active) {
                service.play();
            }
        }
    }
}
