/*
 * Drives the search from the SearchView. Submitting only hides the keyboard. Every text change
 * stores the text as the filter and searches for it at once, so results follow typing. Both
 * methods return true to mark the event handled.
 */
package unnamed;

import android.support.v7.widget.SearchView;

import com.media.music.mp3player.download.player.music.activities.SearchActivity;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    private SearchActivity activity;

    public SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        MusicUtils.hideKeyboard(this.activity);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        SearchActivity.setFilterText(this.activity, newText);
        SearchActivity.searchFor(this.activity, newText);
        return true;
    }
}
