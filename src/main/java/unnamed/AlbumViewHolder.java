/*
 * Holds the name, artist and artwork views of one album grid cell. Taps on the whole cell, on the
 * artwork and on the menu button all come to onClick. onClick forwards the holder's current
 * adapter position and the tapped view to the adapter's dispatchItemClick. The receiver tells the
 * targets apart by the view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private AlbumGridAdapter adapter;
    TextView artistNameView;
    ImageView artworkView;
    TextView albumNameView;

    public AlbumViewHolder(AlbumGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.artworkView = (ImageView) itemView.findViewById(R.id.album_artwork);
        this.albumNameView = (TextView) itemView.findViewById(R.id.album_name);
        // The artwork gets its own listener as well as the cell, so tapping the image reports the
        // artwork view rather than the cell.
        this.artworkView.setOnClickListener(this);
        this.artistNameView = (TextView) itemView.findViewById(R.id.artist_name);
        itemView.setOnClickListener(this);
        ((ImageButton) itemView.findViewById(R.id.menu_button)).setOnClickListener(this);
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // The position is read at tap time, so it follows later moves of the item. It may be
        // RecyclerView.NO_POSITION and is passed on unchanged.
        int position = this.getAdapterPosition();
        this.adapter.dispatchItemClick(position, v);
    }
}
