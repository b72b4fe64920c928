/*
 * Content observer that, on each change it is told of, broadcasts the DETECT_FILE action through
 * the main activity. The Handler created in the constructor ties delivery to the looper of the
 * thread that builds the observer.
 */
package unnamed;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.media.music.mp3player.download.player.music.MainActivity;

public final class MediaStoreObserver extends ContentObserver {
    private MainActivity activity;

    public MediaStoreObserver(MainActivity activity) {
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Intent detectIntent = new Intent();
        detectIntent.setAction("com.music.mp3player.musicplayer.DETECT_FILE");
        activity.sendBroadcast(detectIntent);
    }
}
