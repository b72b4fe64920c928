/*
 * Records, when the phone starts ringing, whether the bound playback service was playing. When the
 * phone goes idle, it resumes the service if that was the case. Other call states are ignored.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.media.music.mp3player.download.player.music.MainActivity;

public final class MainActivityPhoneStateListener extends PhoneStateListener
{
    private MainActivity activity;

    public MainActivityPhoneStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Needs both the flag saved while ringing and a bound service; with no service,
                // nothing happens.
                if (MainActivity.isForcePaused(activity) && MainActivity.getPlaybackService(activity) != null) {
                    MainActivity.getPlaybackService(activity).play();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // Reset first, so an unbound service leaves the flag false instead of keeping a
                // value from an earlier call.
                MainActivity.setForcePaused(activity, false);
                if (MainActivity.getPlaybackService(activity) != null) {
                    MainActivity.setForcePaused(activity, MainActivity.getPlaybackService(activity).playing);
                }
                break;
        }

    }
}
