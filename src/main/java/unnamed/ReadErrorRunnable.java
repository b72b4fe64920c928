/*
 * Posted by MediaPlayerLoaderThread when preparing the player throws IOException, it runs
 * showErrorAndExit with the "ReadError" tag, the read_error text and that exception.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.R;

import java.io.IOException;

final class ReadErrorRunnable implements Runnable {
    private MediaPlayerLoaderThread thread;
    private IOException error;

    ReadErrorRunnable(MediaPlayerLoaderThread thread, IOException error) {
        this.thread = thread;
        this.error = error;
    }

    @Override
    public final void run() {
        this.thread.activity.showErrorAndExit(thread.activity, "ReadError", this.thread.activity.getResources().getText(R.string.read_error), error);
    }
}
