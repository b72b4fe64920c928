/*
 * Row holder for one search result. It keeps the title and artist views and the more button. It
 * also keeps a SearchRefreshListener that the tag editor receives. A tap on the item view plays
 * only that song: the activity's song list is replaced with it, started as a queue at index 0, and
 * PlaybackActivity opens. The more button opens the song options popup.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;
import com.media.music.mp3player.download.player.music.activities.SearchActivity;
import com.media.music.mp3player.download.player.music.model.Song;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final SearchActivity activity;
    TextView titleView;
    TextView artistView;
    final ImageView moreButton;
    TagEditedCallback songActionListener;

    public SearchResultViewHolder(SearchActivity activity, View itemView) {
        super(itemView);
        // One refresh listener per row; the menu handler passes it to the tag editor so edits
        // re-run the search.
        this.songActionListener = new SearchRefreshListener(this);
        this.activity = activity;
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.artistView = (TextView) itemView.findViewById(R.id.artist);
        this.moreButton = (ImageView) itemView.findViewById(R.id.action_more);
        // The click listener is set on the item_view child, not on the whole itemView, and onClick
        // checks for that id.
        itemView.findViewById(R.id.item_view).setOnClickListener(this);
        this.moreButton.setOnClickListener(new SearchItemMenuClickListener(this, activity));
    }

    @Override
    public final void onClick(View v) {
        // Focus is cleared on every tap, even one that is then ignored, which closes the keyboard.
        SearchActivity.getSearchView(this.activity).clearFocus();
        int position = this.getAdapterPosition();
        // getAdapterPosition returns -1 if the row was removed in the meantime; getItem then gives
        // null and the tap is ignored.
        Song item = (Song) SearchActivity.getResultsAdapter(this.activity).getItem(position);
        if(item != null) {
            switch(v.getId()) {
                case R.id.item_view: {
                    // The shared list is emptied and given just this song, so tapping the third
                    // result queues only that one song.
                    SearchActivity.getSongs(this.activity).clear();
                    SearchActivity.getSongs(this.activity).add(item);
                    // Without a bound playback service nothing plays and no screen opens.
                    if(SearchActivity.getPlaybackService(this.activity) != null) {
                        SearchActivity.getPlaybackService(this.activity).playQueue(SearchActivity.getSongs(this.activity),
                                0, true);
                        this.activity.startActivity(new Intent(this.activity, PlaybackActivity.class));
                        return;
                    }

                    return;
                }
            }
        }
    }
}
