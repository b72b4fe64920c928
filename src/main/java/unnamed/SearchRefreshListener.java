/*
 * After a tag edit, it re-runs the search with the activity's stored filter text, so the results
 * are rebuilt with the edited tags.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.SearchActivity;

final class SearchRefreshListener implements TagEditedCallback {
    private SearchResultViewHolder holder;

    SearchRefreshListener(SearchResultViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onTagEdited() {
        SearchActivity.searchFor(this.holder.activity, SearchActivity.getFilterText(this.holder.activity));
    }
}
