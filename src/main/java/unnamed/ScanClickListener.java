/*
 * When the scan button is clicked, broadcasts the scan action, then leaves the scan screen by
 * calling onBackPressed on the fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

final class ScanClickListener implements View.OnClickListener {
    private ScanFragment fragment;

    ScanClickListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        this.fragment.activity.sendBroadcast(new Intent("com.music.mp3player.musicplayer.SCAN_FILE"));
        this.fragment.activity.onBackPressed();
    }
}
