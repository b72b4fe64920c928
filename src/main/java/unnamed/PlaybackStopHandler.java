/*
 * Handler that, on any message, stops the playback service with its last start id when the service
 * is neither playing nor busy.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.media.music.mp3player.download.player.music.PlaybackService;

public final class PlaybackStopHandler extends Handler {

    private PlaybackService service;

    public PlaybackStopHandler(PlaybackService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // stop the service unless it is playing or busy
        if (!service.playing && !PlaybackService.isBusy(service)) {
            // stopSelf(int) stops the service only if that id is still its latest start, so a
            // newer start request keeps it running.
            service.stopSelf(PlaybackService.getLastStartId(service));
        }
    }

}
