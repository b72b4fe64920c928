/*
 * Reacts to stream player errors by clearing the buffering dialog and disabling the play and
 * favourite controls, which StreamPreparedListener enables again on a later prepare.
 */
package unnamed;

import android.media.MediaPlayer;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

/**
 * On a player error closes the loading dialog and disables play/pause and the favourite button.
 */
public final class StreamErrorListener implements MediaPlayer.OnErrorListener {
    private PlayUrlActivity activity;

    public StreamErrorListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (PlayUrlActivity.getBufferDialog(activity) != null && PlayUrlActivity.getBufferDialog(activity).isShowing()) {
            PlayUrlActivity.getBufferDialog(activity).dismiss();
            // The reference is cleared only when the dialog was showing; a dialog that exists but
            // is hidden is left in place.
            PlayUrlActivity.clearBufferDialog(activity, null);
        }

        PlayUrlActivity.getPlayPauseButton(activity).setEnabled(false);
        PlayUrlActivity.getFavouriteButton(activity).setEnabled(false);

        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener if one is set.
        return false;
    }
}
