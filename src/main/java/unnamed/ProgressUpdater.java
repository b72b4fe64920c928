/*
 * Runnable that copies the stream player's position into the seek bar and the position label, then
 * reposts itself on the activity's handler every 500 ms.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

final class ProgressUpdater implements Runnable {
    private StreamPreparedListener owner;

    ProgressUpdater(StreamPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (PlayUrlActivity.getMediaPlayer(owner.activity) != null) {
            int position = PlayUrlActivity.getMediaPlayer(owner.activity).getCurrentPosition();
            PlayUrlActivity.getSeekBar(owner.activity).setProgress(position);
            PlayUrlActivity.getCurrentPositionText(owner.activity).setText(MusicUtils.formatDuration(position));
        }
        // The repost sits outside the null check, so a null player skips the update but not the
        // next tick.
        PlayUrlActivity.getHandler(owner.activity).postDelayed(this, 500);
    }
}
