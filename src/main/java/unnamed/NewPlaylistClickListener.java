/*
 * Closes the playlist picker and asks its listener to start a new playlist when the new_playlist
 * button is clicked. Clicks from views with any other id do nothing.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.R;

final class NewPlaylistClickListener implements View.OnClickListener {

   private PlaylistPickerDialog dialog;

    NewPlaylistClickListener(PlaylistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_playlist:
                // The picker is dismissed first, and then its listener is called without a null
                // check.
                dialog.dismiss();
                dialog.listener.onNewPlaylistClick();
                break;
        }
    }
}
