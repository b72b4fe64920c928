/*
 * Lists songs matching the text typed into the toolbar search field in a RecyclerView, filled by
 * loader id 2 through loaderCallbacks. searchFor restarts that loader with the text under the key
 * "filter", clearFilter restarts it with no arguments, and loadFilter turns those arguments back
 * into a query. The playback service is bound and started in onResume and unbound in onPause.
 * Public static accessors expose the activity's private state to code outside the class.
 */
package com.media.music.mp3player.download.player.music.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.SearchLoaderCallbacks;
import unnamed.SearchEmptyObserver;
import unnamed.SearchQueryListener;
import unnamed.SearchCloseListener;
import unnamed.SearchServiceConnection;
import unnamed.SearchResultAdapter;
import unnamed.SongLoader;

public class SearchActivity extends BaseActivity {

    public PlaybackService playbackService;
    private static final String logTag = SearchActivity.class.getCanonicalName();
    private RecyclerView listView;
    private View emptyView;
    private SearchResultAdapter resultsAdapter;
    private String filterText;
    private SearchView searchView;
    private List<Song> songs = new ArrayList<>();
    private Intent serviceIntent;

    public static SearchResultAdapter getResultsAdapter(SearchActivity activity) {
        return activity.resultsAdapter;
    }

    public static PlaybackService setPlaybackService(SearchActivity activity, PlaybackService playbackService) {
        activity.playbackService = playbackService;
        return playbackService;
    }

    public static String setFilterText(SearchActivity activity, String filterText) {
        activity.filterText = filterText;
        return filterText;
    }

    /**
     * Reads the same "filter" key that restartSearchLoader writes. A null bundle, as from the
     * initial initLoader call or from clearFilter, gives an empty query.
     */
    public static void loadFilter(Bundle savedInstanceState, SongLoader filter) {
        filter.query = savedInstanceState != null ? savedInstanceState.getString("filter") : "";
        Log.d(logTag, "filter \"" + filter.query + "\" " + filter.query.equals(""));

    }

    public static View getEmptyView(SearchActivity activity) {
        return activity.emptyView;
    }

    public static void searchFor(SearchActivity activity, String s) {
        activity.restartSearchLoader(s);
    }
    public static RecyclerView getListView(SearchActivity activity) {
        return activity.listView;
    }

    public static void clearFilter(SearchActivity activity) {
        activity.restartSearchLoader(null);
    }

    public static String getFilterText(SearchActivity activity) {
        return activity.filterText;
    }

    public static PlaybackService getPlaybackService(SearchActivity activity) {
        return activity.playbackService;
    }

    public static SearchView getSearchView(SearchActivity activity) {
        return activity.searchView;
    }

    public static List getSongs(SearchActivity activity) {
        return activity.songs;
    }

    private LoaderManager.LoaderCallbacks<List<Song>> loaderCallbacks = new SearchLoaderCallbacks(this);

    private RecyclerView.AdapterDataObserver adapterObserver = new SearchEmptyObserver(this);

    private ServiceConnection serviceConnection = new SearchServiceConnection(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true; // obtain the size of the image, without loading it in memory
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_song_unknown, o);

        emptyView = findViewById(R.id.empty_view);

        listView = (RecyclerView) findViewById(R.id.list_view);
        resultsAdapter = new SearchResultAdapter(this);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(resultsAdapter);
        // The observer is attached before the loader starts, so it sees every data change from the
        // first result set on.
        resultsAdapter.registerAdapterDataObserver(adapterObserver);
        getSupportLoaderManager().initLoader(2, null, loaderCallbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();

        serviceIntent = new Intent(this, PlaybackService.class);
        // Binding happens on every resume and unbinding on every pause, so the service reference
        // is cleared whenever the activity leaves the foreground.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
        ActivityHelper.applyBackgroundTheme(this,
 findViewById(R.id.layout_search));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Lifting the width limit lets the search field stretch across the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        return true;
    }

    private void restartSearchLoader(String query) {
        Bundle args = null;
        if (query != null) {
            args = new Bundle();
            args.putString("filter", query);
        }
        // Loader 2 is destroyed first whenever any loader is running, then recreated with the new
        // arguments; null arguments mean no filter.
        if (getSupportLoaderManager().hasRunningLoaders()) {
            getSupportLoaderManager().destroyLoader(2);
        }
        getSupportLoaderManager().restartLoader(2, args, loaderCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            // Cleared before unbinding so nothing reaches the service through this field after the
            // pause.
            playbackService = null;
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
