package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.music.mp3player.download.player.music.ChooseSongActivity;

/**
 * Reloads the song list of the choose-song screen when the media library changed (DETECT_FILE).
 */
public final class DetectFileReceiver extends BroadcastReceiver {
    private ChooseSongActivity activity;

    public DetectFileReceiver(ChooseSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast reloads the list in full; the intent is not read.
        ChooseSongActivity.reloadSongs(this.activity);
    }
}
