/*
 * Pauses the playback service when a call rings or is answered. When the phone returns to idle, it
 * resumes the service only if the call was what stopped it. The service's force-paused flag
 * carries that fact from the call states to the idle state.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.media.music.mp3player.download.player.music.PlaybackService;

public final class PlaybackPhoneStateListener extends PhoneStateListener {

    private PlaybackService service;

    public PlaybackPhoneStateListener(PlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d("isForcePause", "" + PlaybackService.isForcePaused(service));
                // Clearing the flag after play means a second idle event does not resume again.
                if (PlaybackService.isForcePaused(service)) {
                    service.play();
                    PlaybackService.setForcePaused(service, false);
                }
                Log.d("onCallStateChanged", "CALL_STATE_IDLE");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                // The flag is set only when the call stops playback; pause is called either way.
                if (service.playing) {
                    PlaybackService.setForcePaused(service, true);
                }
                service.pause("onCallStateChanged CALL_STATE_RINGING");
                break;
        }

    }
}
