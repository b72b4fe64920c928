package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the artist list when files are detected or scanned.
 */
final class ArtistListReceiver extends BroadcastReceiver {

    private ArtistListFragment fragment;

    ArtistListReceiver(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every broadcast it is registered for triggers a full reload; the intent's content is
        // ignored.
        fragment.refresh();
    }
}
