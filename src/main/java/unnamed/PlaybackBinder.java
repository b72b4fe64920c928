/*
 * Binder handed to bound clients. Each getService call runs PlaybackService.ensureForeground
 * before returning the service.
 */
package unnamed;

import android.os.Binder;

import com.media.music.mp3player.download.player.music.PlaybackService;

public final class PlaybackBinder extends Binder {
    private PlaybackService service;

    public PlaybackBinder(PlaybackService service) {
        this.service = service;
    }

    public final PlaybackService getService() {
        PlaybackService.ensureForeground(service);
        return service;
    }
}
