package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the album grid when files are detected or scanned.
 */
final class MediaScanReceiver extends BroadcastReceiver {

    private AlbumListFragment fragment;

    MediaScanReceiver(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any broadcast received triggers a reload. The intent's action and extras are not
        // checked.
        fragment.refresh();
    }
}
