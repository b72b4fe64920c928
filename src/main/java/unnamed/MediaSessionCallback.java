/*
 * Forwards media session transport commands to the playback service. Stop is handled as a pause
 * with its own label. Skips pass true to next and previous, and the seek position is cast from
 * long to int.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.media.music.mp3player.download.player.music.PlaybackService;

public final class MediaSessionCallback extends MediaSessionCompat.Callback {

    private PlaybackService service;

    public MediaSessionCallback(PlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onPlay() {
        service.play();
    }

    @Override
    public final void onPause() {
        service.pause("setCallback");
    }

    @Override
    public final void onSkipToNext() {
        service.next(true);
    }

    @Override
    public final void onSkipToPrevious() {
        service.previous(true);
    }

    @Override
    public final void onStop() {
        service.pause("setCallback onStop");
    }

    @Override
    public final void onSeekTo(long pos) {
        service.seekTo((int) pos);
    }
}
