/*
 * Dialog button handler that passes its captured Context to MainActivity.openAppSettings; the
 * dialog and button index are not used.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.MainActivity;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private Context context;

    public OpenSettingsClickListener(Context context) {
        this.context = context;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.openAppSettings(this.context);
    }
}
