/*
 * Loader callbacks for the search screen. onCreateLoader builds a SongLoader and applies the
 * filter found in the args through SearchActivity.loadFilter. onLoadFinished replaces the
 * adapter's songs with the loaded list and notifies the adapter. onLoaderReset leaves the last
 * results in place.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.media.music.mp3player.download.player.music.activities.SearchActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

public final class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    private SearchActivity activity;

    public SearchLoaderCallbacks(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        List songs = (List)data;
        SearchResultAdapter adapter = SearchActivity.getResultsAdapter(this.activity);
        // The old results are cleared before the new ones are added, so the list holds only the
        // latest load. The full notify afterwards triggers the onChanged callbacks.
        adapter.songs.clear();
        adapter.songs.addAll(songs);
        adapter.notifyDataSetChanged();
        // Logs the resulting item count at error level under the tag "test".
        Log.e("test", ""+SearchActivity.getResultsAdapter(this.activity).getItemCount());
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        SongLoader songLoader = new SongLoader(this.activity);
        SearchActivity.loadFilter(args, songLoader);
        return songLoader;
    }
}
