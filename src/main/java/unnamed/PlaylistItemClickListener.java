/*
 * Reports the playlist at the clicked adapter position to the picker's listener, if one is set,
 * and then closes the picker.
 */
package unnamed;

import android.view.View;

final class PlaylistItemClickListener implements OnItemClickListener {

   private PlaylistPickerDialog dialog;

    PlaylistItemClickListener(PlaylistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(int position, View view) {
        Playlist pickedPlaylist = this.dialog.adapter.getPlaylist(position);
        if (this.dialog.listener != null) {
            this.dialog.listener.onPlaylistSelected(pickedPlaylist);
        }
        this.dialog.dismiss();
    }
}
