package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the artist's songs after a tag edit or a file detection.
 */
final class ArtistReceiver extends BroadcastReceiver {

    private ArtistFragment fragment;

    ArtistReceiver(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so any registered action causes the same reload.
        fragment.refresh();
    }
}
