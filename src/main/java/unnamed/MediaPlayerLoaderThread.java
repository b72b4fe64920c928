/*
 * Background thread that builds a MediaPlayer for the input file on the music stream and prepares
 * it synchronously. The player is handed to the activity only once prepare returns.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

import java.io.IOException;

public final class MediaPlayerLoaderThread extends Thread {
    final RingtoneEditActivity activity;

    public MediaPlayerLoaderThread(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        System.out.println("Seek test done, creating media player.");
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(activity.getInputFile(activity).getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            activity.setMediaPlayer(activity, mediaPlayer);
        }
        catch (IOException ex) {
            // Only IOException is caught here: the unprepared player is released and the failure
            // is reported through the handler.
            mediaPlayer.release();
            activity.getHandler(activity).post(new ReadErrorRunnable(this, ex));
        }
    }
}
