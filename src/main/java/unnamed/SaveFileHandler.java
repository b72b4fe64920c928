package unnamed;

import android.os.Handler;
import android.os.Message;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Receives the save dialog's answer: arg1 carries the file type and obj the title, then the
 * activity saves the cut under them.
 */
public final class SaveFileHandler extends Handler {
    private RingtoneEditActivity activity;

    public SaveFileHandler(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    /**
     * arg1 is the type code from the dialog's spinner position. The type is set before saving so
     * that the save uses it.
     */
    @Override
    public final void handleMessage(final Message message) {
        // The cast throws if obj is set to anything but a CharSequence.
        final CharSequence charSequence = (CharSequence)message.obj;
        activity.setRingtoneType(activity, message.arg1);
        activity.saveRingtone(activity, charSequence);
    }
}
