/*
 * Shows the artist list and its sort menu. onCreate builds the adapter, starts a load and
 * registers a receiver for two broadcast actions, and onCreateView attaches the adapter to the
 * list. A menu tap writes the new sort key or direction to SortSettings. updateSortMenu then
 * redraws the menu from those settings, and refresh starts a new ArtistLoadTask, cancelling any
 * load still running. onDestroy cancels the pending load and unregisters the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;

/**
 * Artist list whose sort choice lives in SortSettings; every sort change rewrites the menu and
 * reloads.
 */
public final class ArtistListFragment extends RefreshableFragment {
    /**
     * Package-visible so ArtistClickListener can read the artist at a tapped position; it is
     * created in onCreate, before any view exists.
     */
    ArtistAdapter adapter;
    private BroadcastReceiver receiver = new ArtistListReceiver(this);
    private boolean fastScrollEnabled = true;
    private RecyclerView listView;
    private OnItemClickListener itemClickListener = new ArtistClickListener(this);
    /**
     * Kept from onCreateOptionsMenu so selection handling can redraw the same menu.
     */
    private Menu optionsMenu;
    private ArtistLoadTask loadTask;

    public static ArtistListFragment newInstance() {
        return new ArtistListFragment();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        adapter = new ArtistAdapter(getActivity());
        // Loading starts here, before onCreateView, so data may already be in the adapter when the
        // list attaches to it.
        refresh();
        // Registered once per fragment and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        intentFilter.addAction("com.music.mp3player.musicplayer.SCAN_FILE");
        // API 33 and up take an export flag, and RECEIVER_NOT_EXPORTED limits the receiver to this
        // app's broadcasts; older levels use the overload without it.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_artist_list, viewGroup, false);
        listView = (RecyclerView) inflate.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.listener = itemClickListener;
        listView.setAdapter(adapter);
        if (bundle != null) {
            // The saved flag can only switch this on: the field starts true, so the result stays
            // true.
            fastScrollEnabled = bundle.getBoolean("fastscroller") || fastScrollEnabled;
        }
        return inflate;
    }

    @Override
    public final void refresh() {
        // Cancelling the older task keeps it from reaching onPostExecute, so a slower earlier load
        // cannot overwrite the newer list.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new ArtistLoadTask(this, getActivity(), adapter);
        loadTask.execute();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        optionsMenu = menu;
        super.onCreateOptionsMenu(optionsMenu, menuInflater);
        // Cleared before inflating so that items added earlier are not duplicated when the menu is
        // rebuilt.
        optionsMenu.clear();
        menuInflater.inflate(R.menu.artist_sort_by, optionsMenu);
        ArtistListFragment.updateSortMenu(optionsMenu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        SortSettings prefs = SortSettings.getInstance();
        // Each handled item saves a setting, redraws the menu from SortSettings and reloads. Other
        // items go straight to the superclass, whose result is returned in every case.
        switch (menuItem.getItemId()) {
            case R.id.action_sort_ascending:
            case R.id.action_sort_descending:
                // Ascending and descending share one case. Only one of them is visible, and
                // tapping it flips the stored direction. Example: with ascending true, the
                // ascending item shows; a tap stores false, and updateSortMenu then shows only
                // descending.
                prefs.setBoolean("artist_sort_ascending", !prefs.isArtistSortAscending());
                ArtistListFragment.updateSortMenu(optionsMenu);
                refresh();
                break;
            case R.id.action_sort_by_title:
                prefs.setString("artist_sort_order", "artist_key");
                ArtistListFragment.updateSortMenu(optionsMenu);
                refresh();
                break;
            case R.id.action_sort_by_number_of_songs:
                prefs.setString("artist_sort_order", "number_of_tracks");
                ArtistListFragment.updateSortMenu(optionsMenu);
                refresh();
                break;
            case R.id.action_sort_by_number_of_albums: {
                prefs.setString("artist_sort_order", "number_of_albums");
                ArtistListFragment.updateSortMenu(optionsMenu);
                refresh();
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each sort key has a plain item and a matching select item. First every plain item is shown
     * and every select item hidden; then the pair for the stored key is swapped, so the current
     * key appears as its select item. A stored key that matches none of the three leaves every
     * plain item showing. Exactly one direction item stays visible.
     */
    private static void updateSortMenu(Menu menu) {
        menu.findItem(R.id.action_sort_by_title).setVisible(true);
        menu.findItem(R.id.action_sort_by_number_of_songs).setVisible(true);
        menu.findItem(R.id.action_sort_by_number_of_albums).setVisible(true);
        menu.findItem(R.id.action_sort_by_title_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_number_of_songs_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_number_of_albums_select).setVisible(false);
        if (SortSettings.getInstance().getArtistSortOrder().equals("artist_key")) {
            menu.findItem(R.id.action_sort_by_title).setVisible(false);
            menu.findItem(R.id.action_sort_by_title_select).setVisible(true);
        } else if (SortSettings.getInstance().getArtistSortOrder().equals("number_of_tracks")) {
            menu.findItem(R.id.action_sort_by_number_of_songs).setVisible(false);
            menu.findItem(R.id.action_sort_by_number_of_songs_select).setVisible(true);
        } else if (SortSettings.getInstance().getArtistSortOrder().equals("number_of_albums")) {
            menu.findItem(R.id.action_sort_by_number_of_albums).setVisible(false);
            menu.findItem(R.id.action_sort_by_number_of_albums_select).setVisible(true);
        }
        menu.findItem(R.id.action_sort_ascending).setVisible(SortSettings.getInstance().isArtistSortAscending());
        menu.findItem(R.id.action_sort_descending).setVisible(!SortSettings.getInstance().isArtistSortAscending());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelled so a pending load does not deliver into the adapter after destruction.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Unregister errors, such as a receiver that was never registered or a missing activity,
        // are ignored.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
