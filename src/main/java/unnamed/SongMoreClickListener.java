/*
 * Opens the song options popup, anchored to the row's more button, when that button is clicked.
 * The menu's click listener keeps this object and reaches the row holder and fragment through it.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.R;

final class SongMoreClickListener implements View.OnClickListener {
    SongMoreClickListener(ArtistSongViewHolder songViewHolder, ArtistFragment artistFragment) {
        holder = songViewHolder;
    }

    final ArtistSongViewHolder holder;

    @Override
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.holder.fragment.mainActivity, this.holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_option_song, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new SongMenuItemClickListener(this));
    }
}
