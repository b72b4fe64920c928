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
        // get() is called again after the check; the reference can clear in between and cause a
        // null dereference.
        if (this.activity.get() != null) {
            activity.get().dismissProgressDialog(this.activity.get());
        }
    }
}
