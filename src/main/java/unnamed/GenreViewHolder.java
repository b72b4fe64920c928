/*
 * Holds the name view of one genre row and forwards row taps, with the adapter position, to the
 * owning GenreAdapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

final class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private GenreAdapter adapter;

    TextView nameText;

    public GenreViewHolder(GenreAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = itemView.findViewById(R.id.name);
        itemView.findViewById(R.id.ln_ads);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // RecyclerView.NO_POSITION (-1), returned while the row is detached from the data, is
        // passed on unchanged.
        int position = getAdapterPosition();
        adapter.dispatchItemClick(position, v);
    }
}
