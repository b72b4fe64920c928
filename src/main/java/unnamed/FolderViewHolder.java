/*
 * Holds the views of one folder-list row and forwards taps on the row or its more button to
 * FolderAdapter.dispatchItemClick, along with the tapped view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

    ImageView fileTypeIcon;
    TextView countText;
    TextView fileNameText;

    ImageView moreButton;
    private FolderAdapter adapter;

    public FolderViewHolder(FolderAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        fileTypeIcon = itemView.findViewById(R.id.file_type);
        fileNameText = itemView.findViewById(R.id.file_name);
        countText =  itemView.findViewById(R.id.count_file);
        moreButton =  itemView.findViewById(R.id.action_more);
        // For file rows, bindDataViewHolder replaces this listener with a FolderMenuClickListener,
        // and the go-up row hides the button.
        this.moreButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        this.adapter.dispatchItemClick(position, view);
    }
}
