/*
 * When the search view closes, it clears the activity's filter through SearchActivity.clearFilter.
 * Returning false lets SearchView carry out its own default close handling.
 */
package unnamed;

import android.support.v7.widget.SearchView;

import com.media.music.mp3player.download.player.music.activities.SearchActivity;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    private SearchActivity activity;

    public SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        SearchActivity.clearFilter(this.activity);
        return false;
    }
}
