/*
 * Broadcast receiver that, for each intent it is registered for, makes the genre list fragment it
 * was built with reload its list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the genre list after a tag edit.
 */
final class GenreTagReceiver extends BroadcastReceiver {

    private GenreListFragment fragment;

    GenreTagReceiver(GenreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.refresh();
    }
}
