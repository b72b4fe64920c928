package unnamed;

import android.os.Handler;
import android.os.Message;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Handler that moves progress updates to the activity; arg1 carries the progress value and obj the
 * message text.
 */
public final class UpdateHandler extends Handler {
    private RingtoneEditActivity activity;

    public UpdateHandler(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        // The cast throws if obj is set to anything but a CharSequence.
        final CharSequence charSequence = (CharSequence)message.obj;
        activity.setRingtoneType(activity, message.arg1);
        activity.saveRingtone(activity, charSequence);
    }
}
