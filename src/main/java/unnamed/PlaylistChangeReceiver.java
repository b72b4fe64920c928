/*
 * Reloads the playlist list fragment whenever the broadcast it is registered for arrives; the
 * intent's contents are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlaylistChangeReceiver extends BroadcastReceiver {
    private PlaylistListFragment fragment;

    PlaylistChangeReceiver(PlaylistListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
        this.fragment.refresh();
    }
}
