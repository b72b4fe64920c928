/*
 * Holds the views of one playlist row and forwards taps on the row or its more button, with the
 * tapped view, to PlaylistAdapter.dispatchItemClick.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

final class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private PlaylistAdapter adapter;

    TextView nameText;
    ImageView iconView;
    ImageView moreButton;

    public PlaylistViewHolder(PlaylistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = itemView.findViewById(R.id.name);
        iconView = itemView.findViewById(R.id.icon);
        moreButton = itemView.findViewById(R.id.action_more);
        moreButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // Mode 1 styling is applied once, when the holder is created, which is why
        // bindDataViewHolder leaves the icon and more button alone in that mode. img is the same
        // view as iconView, since both come from R.id.icon.
        if (adapter.mode == 1) {
            moreButton.setVisibility(View.GONE);
            nameText.setTextColor(adapter.activity.getResources().getColor(R.color.black_gray));
            ImageView img = itemView.findViewById(R.id.icon);
            View line = itemView.findViewById(R.id.line);
            img.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.ic_playlist_add_to));
            line.setBackgroundColor(adapter.activity.getResources().getColor(R.color.line_popup));
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        adapter.dispatchItemClick(position, v);
    }
}
