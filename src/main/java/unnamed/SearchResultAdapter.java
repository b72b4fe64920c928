/*
 * Adapter for the search results. It lists songs from a synchronized list that
 * SearchLoaderCallbacks fills, and each row shows the song's title and artist. Rows are built as
 * SearchResultViewHolder, given the activity so they can play, edit or delete songs. getItem gives
 * click handlers a lookup that cannot fail on a bad index.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.SearchActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    private SearchActivity activity;
    /**
     * Package-visible so the loader callbacks can clear and refill it directly.
     */
    List<Song> songs;

    public SearchResultAdapter(SearchActivity activity) {
        super();
        // The synchronized wrapper locks each single call such as clear, addAll, get or size. A
        // sequence of calls is not locked as a whole.
        this.songs = Collections.synchronizedList(new ArrayList<Song>());
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is this list's size.
        Song song = songs.get(position);
        SearchResultViewHolder viewHolder = (SearchResultViewHolder)holder;
        viewHolder.titleView.setText(song.title);
        viewHolder.artistView.setText(song.artist);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item_search, parent,
                false);
        return new SearchResultViewHolder(this.activity, view);
    }

    /**
     * Null if the position is out of range, as NO_POSITION (-1) is.
     */
    public final Object getItem(int position) {
        // With three songs, positions 0 to 2 return a song and 3 returns null.
        return position >= 0 && position < this.songs.size() ? this.songs.get(position) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        // All rows share one layout, so every position has view type 0.
        return 0;
    }

    @Override
    public final int getItemCount() {
        return this.songs.size();
    }
}
