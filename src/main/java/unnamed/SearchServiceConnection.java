/*
 * Receives the playback service binding for the search screen. On connect, it casts the binder to
 * PlaybackBinder and stores the service on the activity. It finishes the activity if no service
 * comes back. A disconnect does nothing, so the activity keeps its last reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.media.music.mp3player.download.player.music.activities.SearchActivity;

public final class SearchServiceConnection implements ServiceConnection {
    private SearchActivity activity;

    public SearchServiceConnection(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder of any other type would throw ClassCastException here.
        PlaybackBinder playbackBinder = (PlaybackBinder)binder;
        SearchActivity.setPlaybackService(this.activity, playbackBinder.getService());
        // Checked after storing, so a null service ends the search screen.
        if(SearchActivity.getPlaybackService(this.activity) == null) {
            this.activity.finish();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
