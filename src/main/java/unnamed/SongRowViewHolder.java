/*
 * Holds the views of one song row. Taps on the row and on its more button both go to
 * SongAdapter.dispatchItemClick with the tapped view, which lets a listener tell the two apart.
 * The text views and playingIcon are package-visible so SongAdapter can restyle them on every
 * bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

public final class SongRowViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

    final TextView titleText;
    final TextView artistText;
    final TextView durationText;
    final ImageView playingIcon;
    private final ImageView moreButton;
    private SongAdapter adapter;

    public SongRowViewHolder(SongAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        titleText = itemView.findViewById(R.id.title);
        artistText = itemView.findViewById(R.id.artist);
        durationText = itemView.findViewById(R.id.duration);
        moreButton = itemView.findViewById(R.id.action_more);
        playingIcon = itemView.findViewById(R.id.item_Playing);
        moreButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        adapter.dispatchItemClick(position, view);
    }
}
