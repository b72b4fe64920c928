/*
 * Updates the song list on broadcasts: a meta change only redraws the adapter's rows, a scan or
 * detect action reloads the list through refresh, and the other registered actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SongListReceiver extends BroadcastReceiver {

    private SongListFragment fragment;

    SongListReceiver(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.media.music.mp3player.download.player.music.META_CHANGED")) {
            if (fragment.songAdapter != null) {
                fragment.songAdapter.notifyDataSetChanged();
            }
        } else if (action.equals("com.music.mp3player.musicplayer.DETECT_FILE") || action.equals("com.music.mp3player.musicplayer.SCAN_FILE")) {
            // refresh reads both song sources again, so newly scanned files show up in the list.
            fragment.refresh();
        }
    }
}
