/*
 * Handles audio focus changes for the playback service. A transient loss pauses playback and sets
 * the service's focus-paused flag. A regain resumes only when that flag is set and always restores
 * full volume. A duckable loss drops the volume to a tenth while playing. The flag links the loss
 * and gain cases, so a pause made elsewhere is not undone on gain.
 */
package unnamed;

import android.media.AudioManager;
import android.util.Log;

import com.media.music.mp3player.download.player.music.PlaybackService;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    private PlaybackService service;

    public AudioFocusListener(PlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        Log.i("onAudioFocusChange", focusChange + " check");
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (service.playing) {
                    service.pause("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    PlaybackService.setFocusPaused(service, true);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i("AUDIOFOCUS_GAIN", service.playing + " : " + PlaybackService.isFocusPaused(service));
                // Clearing the flag after resuming keeps a later gain from resuming a second time.
                if (!service.playing && PlaybackService.isFocusPaused(service)) {
                    service.play();
                    PlaybackService.setFocusPaused(service, false);
                }
                // Runs on every gain, which undoes the 0.1 volume set by a duckable loss.
                PlaybackService.getPlayer(service).setVolume(1.0f, 1.0f);
                break;
            // Permanent focus loss pauses; only a new play request takes the focus back.
            case AudioManager.AUDIOFOCUS_LOSS:
                service.pause("onAudioFocusChange AUDIOFOCUS_LOSS");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (service.playing) {
                    PlaybackService.getPlayer(service).setVolume(.1f, .1f);
                }
                break;
        }
    }
}
