/*
 * Posted by the save thread to the activity's handler after a successful write. It passes the
 * thread's activity, title, output path and duration, plus the written file, to
 * RingtoneEditActivity.onRingtoneSaved.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

import java.io.File;

final class FinishSaveRunnable implements Runnable {
    private RingtoneSaveThread saveThread;
    private File outputFile;

    FinishSaveRunnable(RingtoneSaveThread saveThread, File outputFile) {
        super();
        this.saveThread = saveThread;
        this.outputFile = outputFile;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        // Catching Throwable keeps any failure in the saved-callback from escaping run; it is only
        // printed.
        try {
            RingtoneEditActivity.onRingtoneSaved(saveThread.activity, saveThread.title, saveThread.outputPath,
                    outputFile, saveThread.duration);
        }
        catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
