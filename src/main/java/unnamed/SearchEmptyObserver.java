/*
 * Watches the search results adapter and shows either the empty view or the list. Only onChanged
 * is overridden, so only full data-set changes switch the views. Item-range notifications leave
 * both views as they were.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.media.music.mp3player.download.player.music.activities.SearchActivity;

public final class SearchEmptyObserver extends RecyclerView.AdapterDataObserver {
    private SearchActivity activity;

    public SearchEmptyObserver(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        // Zero items shows the empty view and hides the list; any other count does the reverse.
        if(SearchActivity.getResultsAdapter(this.activity).getItemCount() == 0) {
            SearchActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
            SearchActivity.getListView(this.activity).setVisibility(View.GONE);
        }
        else {
            SearchActivity.getEmptyView(this.activity).setVisibility(View.GONE);
            SearchActivity.getListView(this.activity).setVisibility(View.VISIBLE);
        }
    }
}
