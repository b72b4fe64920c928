/*
 * Background thread that writes a cut of the editor's loaded sound file to outputPath, then scans
 * the written path. On success it signals the activity's handler with message 0 and posts
 * FinishSaveRunnable. On failure it sends the same message and posts WriteErrorRunnable with a
 * message chosen from the exception. The package-visible final fields are read by those runnables.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

import java.io.File;

public final class RingtoneSaveThread extends Thread {
    final RingtoneEditActivity activity;
    final String outputPath;
    private int startFrame;
    private int endFrame;
    final CharSequence title;
    final int duration;
    /**
     * Second frame range; only modes 1 and 2 use it.
     */
    private int secondStartFrame;
    private int secondEndFrame;
    private int mode;

    public RingtoneSaveThread(RingtoneEditActivity activity, int mode, String outputPath, int startFrame,
                              int endFrame, int secondStartFrame, int secondEndFrame, CharSequence title, int duration) {
        super();
        this.activity = activity;
        this.outputPath = outputPath;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.title = title;
        this.duration = duration;
        this.secondStartFrame = secondStartFrame;
        this.secondEndFrame = secondEndFrame;
        this.mode = mode;
    }

    @Override  // java.lang.Thread
    public final void run() {
        File outputFile = new File(this.outputPath);
        try {
            // Mode 0 writes the plain range, modes 1 and 2 write the two ranges one after the
            // other; any other mode writes nothing but still scans and finishes.
            switch (mode) {
                case 0: {
                    RingtoneEditActivity.getSoundFile(this.activity)
                            .writeFull(outputFile, this.startFrame, this.endFrame - this.startFrame);
                    break;
                }
                case 1: {
                    RingtoneEditActivity.getSoundFile(this.activity)
                            .writeWithFadeIn(outputFile, this.startFrame, this.endFrame - this.startFrame, this.secondStartFrame,
                                    this.secondEndFrame - this.secondStartFrame);
                    break;
                }
                case 2: {
                    RingtoneEditActivity.getSoundFile(this.activity)
                            .writeWithFadeOut(outputFile, this.startFrame, this.endFrame - this.startFrame, this.secondStartFrame,
                                    this.secondEndFrame - this.secondStartFrame);
                    break;
                }
            }

            // The scan runs after the switch, whichever mode was chosen.
            AudioFileUtils.scanFile(this.outputPath, new AlwaysContinueProgressListener(this));
            // Message 0 goes out before the finish runnable is posted. Both join the handler's
            // queue in this order, so the message is handled first.
            RingtoneEditActivity.getHandler(this.activity).sendEmptyMessage(0);
            RingtoneEditActivity.getHandler(this.activity).post(new FinishSaveRunnable(this, outputFile));
        }
        catch(Exception err) {
            RingtoneEditActivity.getHandler(this.activity).sendEmptyMessage(0);
            CharSequence errorMessage;
            // The exception text must match exactly. On a match, the no-space text is shown and
            // the exception is dropped; any other failure gets the general write-error text and
            // keeps the exception.
            if("No space left on device".equals(err.getMessage())) {
                errorMessage = this.activity.getResources().getText(R.string.no_space_error);
                // Clearing err means WriteErrorRunnable receives null for the no-space case.
                err = null;
            }
            else {
                errorMessage = this.activity.getResources().getText(R.string.write_error);
            }
            RingtoneEditActivity.getHandler(this.activity).post(new WriteErrorRunnable(this, errorMessage, err));
        }
    }
}
