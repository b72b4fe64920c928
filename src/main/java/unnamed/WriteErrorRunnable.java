/*
 * Posted by the save thread when writing fails. It reports through
 * RingtoneEditActivity.showErrorAndExit with the tag WriteError, the chosen message and the
 * exception. The exception is null in the no-space case.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

final class WriteErrorRunnable implements Runnable {
    private RingtoneSaveThread saveThread;
    private CharSequence message;
    private Exception exception;

    WriteErrorRunnable(RingtoneSaveThread saveThread, CharSequence message, Exception exception) {
        super();
        this.saveThread = saveThread;
        this.message = message;
        this.exception = exception;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        RingtoneEditActivity.showErrorAndExit(this.saveThread.activity, "WriteError", this.message, this.exception);
    }
}
