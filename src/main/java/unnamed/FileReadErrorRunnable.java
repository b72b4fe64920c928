/*
 * Posted by FileLoaderThread when loading throws, it calls showErrorAndExit with the "ReadError"
 * tag, the read_error string and the caught exception.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.R;

final class FileReadErrorRunnable implements Runnable {
    private FileLoaderThread owner;
    private Exception error;

    FileReadErrorRunnable(FileLoaderThread owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.activity.showErrorAndExit(owner.activity, "ReadError", this.owner.activity.getResources().getText(R.string.read_error), this.error);
    }
}
