/*
 * Holds the views of one artist row and forwards taps on the whole row to the owning
 * ArtistAdapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

final class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ArtistAdapter adapter;

    TextView songCountText;
    ImageView artistImage;
    TextView artistName;

    public ArtistViewHolder(ArtistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        artistName = itemView.findViewById(R.id.artist_name);
        songCountText = itemView.findViewById(R.id.album_count);
        artistImage = itemView.findViewById(R.id.artist_image);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being removed
        // or laid out, and that value is forwarded unchanged.
        int position = getAdapterPosition();
        adapter.dispatchItemClick(position, v);
    }
}
