package unnamed;

import android.os.Handler;
import android.os.Message;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly, so pending messages do not keep a destroyed activity alive.
 */
public final class WeakActivityHandler extends Handler {
    private final WeakReference<RingtoneEditActivity> activity;

    public WeakActivityHandler(RingtoneEditActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(final Message message) {
        // get() is read once, so the reference cannot clear between the check and the call.
        final RingtoneEditActivity current = this.activity.get();
        if (current != null) {
            RingtoneEditActivity.dismissProgressDialog(current);
        }
    }
}
