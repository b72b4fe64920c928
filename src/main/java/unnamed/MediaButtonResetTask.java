/*
 * Runnable that sets MediaButtonIntentReceiver's static ready-for-key flag back to true; the
 * receiver argument is not stored.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.MediaButtonIntentReceiver;

public final class MediaButtonResetTask implements Runnable {
    public MediaButtonResetTask(MediaButtonIntentReceiver receiver) {}

    @Override
    public final void run() {
        MediaButtonIntentReceiver.setReadyForKey(true);
    }
}
