/*
 * Background thread that decodes the activity's input file through AudioFileUtils.load, reporting
 * progress to the given listener, and stores the result on the activity. Each outcome first sends
 * empty message 0 to the activity's handler and then posts a follow-up runnable to it. That
 * runnable is FinishLoadRunnable on success, UnsupportedExtensionRunnable when load returns null,
 * and FileReadErrorRunnable when anything throws.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

import java.util.Locale;

public final class FileLoaderThread extends Thread {
    final RingtoneEditActivity activity;
    private ProgressListener task;

    public FileLoaderThread(RingtoneEditActivity activity, final ProgressListener progressListener) {
        this.activity = activity;
        this.task = progressListener;
    }

    @Override
    public final void run() {
        try {
            activity.setSoundFile(activity, AudioFileUtils.load(activity.getInputFile(activity).getAbsolutePath(), task));
            if (activity.getSoundFile(activity) == null) {
                activity.getHandler(activity).sendEmptyMessage(0);
                // The extension is the last dot-separated piece of the lowercased name:
                // "Track.MP3" gives "mp3", while "song" yields one piece and gets the no-extension
                // message.
                final String[] split = activity.getInputFile(activity).getName().toLowerCase(Locale.getDefault()).split("\\.");
                String s;
                if (split.length < 2) {
                    s = activity.getResources().getString(R.string.no_extension_error);
                }
                else {
                    s = activity.getResources().getString(R.string.bad_extension_error) + " " + split[split.length - 1];
                }
                activity.getHandler(activity).post(new UnsupportedExtensionRunnable(this, s));
            }
            else {
                activity.getHandler(activity).sendEmptyMessage(0);
                if (activity.isLoading(activity)) {
                    activity.getHandler(activity).post(new FinishLoadRunnable(this));
                }
                else {
                    // When loading is no longer flagged, the activity is finished instead of being
                    // handed the decoded file.
                    activity.finish();
                }
            }
        }
        catch (Exception ex) {
            this.activity.getHandler(activity).sendEmptyMessage(0);
            this.activity.getHandler(activity).post(new FileReadErrorRunnable(this, ex));
        }
    }
}
