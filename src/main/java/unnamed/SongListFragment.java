/*
 * Lists songs from the library's genre query together with those held by SongStore, in a
 * fast-scroll list with a shuffle header and a sort menu. refresh reloads the songs and passes
 * them to displaySongs, which fills the adapter and the header count. It runs on creation, for an
 * empty view, on each sort change, and when SongListReceiver gets a scan or detect broadcast.
 * Small listener classes holding this fragment handle row, header, popup and tag-edit events
 * through its package fields. mainActivity is set in onAttach and cleared in onDetach, so the row
 * and header listeners check it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends RefreshableFragment {

    /**
     * Set in onAttach and null after onDetach.
     */
    protected MainActivity mainActivity;
    /**
     * The same list object is kept for the fragment's life; refresh clears it and refills it in
     * place.
     */
    protected List<Song> songs;
    protected SongAdapter songAdapter;
    protected Toolbar toolbar;
    /**
     * Set to -1 in onCreate and passed to getSongsByGenre.
     */
    protected long playlistId;
    private FastScrollRecyclerView recyclerView;
    private Menu optionsMenu;
    private TextView shuffleHeaderText;
    /**
     * Off by default; once it is true, a restore keeps it true because the saved value is ORed
     * with the field.
     */
    boolean toolbarVisible = false;
    private boolean fastScrollerEnabled = true;
    /**
     * Each listener holds this fragment; they are created with the instance so they exist before
     * onCreateView attaches them.
     */
    TagEditedCallback tagsListener = new SongListTagEditCallback(this);
    private OnItemClickListener itemListener = new SongListClickListener(this);
    private HeaderClickListener shuffleListener = new ShuffleHeaderClickListener(this);
    private BroadcastReceiver metaReceiver = new SongListReceiver(this);

    /**
     * A null list is ignored. The header reads the shuffle text, " - ", the count and a noun: 12
     * songs give the plural songs string, while 1 or 0 give the singular song string.
     */
    protected final void displaySongs(List<Song> songs) {
        if (songs != null) {
            songAdapter.setSongs(songs);
            if (shuffleHeaderText != null) {
                StringBuffer song = new StringBuffer();
                song.append(getString(R.string.shuffle)).append(" - ");
                song.append(String.valueOf(songs.size())).append(" ");
                song.append(songs.size() > 1 ? getString(R.string.songs) : getString(R.string.song));
                shuffleHeaderText.setText(song.toString());
            }
        }
    }

    public static SongListFragment newInstance() {
        return new SongListFragment();
    }

    @Override
    public void refresh() {
        // Without permission to read storage, the list stays as it was.
        if (MusicUtils.hasPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE")) {
            songs.clear();
            // Library songs come first, then SongStore's, appended in that order.
            songs.addAll(SongLibrary.getInstance(mainActivity).getSongsByGenre(playlistId));
            songs.addAll(SongStore.create(mainActivity).getAllSongs());
            // The songs are shown only once the adapter exists.
            if (!(songAdapter == null || songs == null)) {
                displaySongs(songs);
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The cast fails for any activity that is not MainActivity, and the exception is
            // thrown again with a message.
            mainActivity = (MainActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        playlistId = -1;
        // The adapter is made before refresh so the first load can be shown; onAttach has already
        // set mainActivity by this point.
        songAdapter = new SongAdapter(mainActivity, false);
        songs = new ArrayList<>();
        refresh();
        // Covers playback, queue, tag, scan and detect actions, of which SongListReceiver acts
        // only on the meta, scan and detect ones.
        IntentFilter i = new IntentFilter();
        i.addAction("com.media.music.mp3player.download.player.music.META_CHANGED");
        i.addAction("com.media.music.mp3player.download.player.music.PLAYSTATE_CHANGED");
        i.addAction("com.media.music.mp3player.download.player.music.POSITION_CHANGED");
        i.addAction("com.media.music.mp3player.download.player.music.ITEM_ADDED");
        i.addAction("com.media.music.mp3player.download.player.music.ORDER_CHANGED");
        i.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
        i.addAction("com.music.mp3player.musicplayer.SCAN_FILE");
        i.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        // Registered once per fragment and released in onDestroy, so changes made on other
        // screens still reach the list.
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED accepts
            // broadcasts only from this app.
            getActivity().registerReceiver(metaReceiver, i, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(metaReceiver, i);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_song_list, container, false);
        recyclerView = (FastScrollRecyclerView) root.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter outlives the views, so its listeners and header are attached again on each
        // view creation.
        songAdapter.listener = itemListener;
        View headerShuffleRoot = inflater.inflate(R.layout.shuffle_list_item, recyclerView, false);
        // The header's layout params are converted to the layout manager's type, which the
        // RecyclerView expects for its children.
        headerShuffleRoot.setLayoutParams(recyclerView.getLayoutManager().generateLayoutParams(headerShuffleRoot.getLayoutParams()));
        shuffleHeaderText = (TextView) headerShuffleRoot.findViewById(R.id.text_view_shuffle);
        songAdapter.setHeaderView(headerShuffleRoot);
        songAdapter.clickListener = shuffleListener;
        recyclerView.setAdapter(songAdapter);
        // An empty list is loaded again; otherwise the songs already loaded are shown again, which
        // also sets the new header's count.
        if (songs == null || songs.size() <= 0) {
            refresh();
        } else {
            displaySongs(songs);
        }
        if (savedInstanceState != null) {
            toolbarVisible = savedInstanceState.getBoolean("toolbar") || toolbarVisible;
            fastScrollerEnabled = savedInstanceState.getBoolean("fastscroller") || fastScrollerEnabled;
        }
        // Only in toolbar mode does the toolbar become the activity's action bar, with an up
        // button.
        if (toolbarVisible) {
            toolbar = (Toolbar) root.findViewById(R.id.toolbar);
            toolbar.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("toolbar", toolbarVisible);
        savedInstanceState.putBoolean("fastscroller", fastScrollerEnabled);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so that the sort handlers can update the menu later; clearing it drops any items
        // added before the sort menu is inflated.
        optionsMenu = menu;
        super.onCreateOptionsMenu(optionsMenu, inflater);
        optionsMenu.clear();
        inflater.inflate(R.menu.song_sort_by, optionsMenu);
        updateSortMenu(optionsMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SortSettings settings = SortSettings.getInstance();
        switch (item.getItemId()) {
            case R.id.action_search:
                // 234 is the request code given to startSearchActivity.
                ActivityHelper.startSearchActivity(getActivity(), 234);
                break;
            case R.id.action_sort_by_album:
                // Each sort choice stores its order key, updates which menu items show, then
                // reloads the list.
                settings.setString("song_sort_order", "album");
                updateSortMenu(optionsMenu);
                refresh();
                break;
            case R.id.action_sort_by_artist:
                settings.setString("song_sort_order", "artist");
                updateSortMenu(optionsMenu);
                refresh();
                break;
            case R.id.action_sort_by_title:
                settings.setString("song_sort_order", "title_key");
                updateSortMenu(optionsMenu);
                refresh();
                break;
            case R.id.action_sort_ascending:
            case R.id.action_sort_descending:
                // Both items flip the stored direction; updateSortMenu shows only one of them at a
                // time.
                settings.setBoolean("song_sort_ascending", !settings.isSongSortAscending());
                updateSortMenu(optionsMenu);
                refresh();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the plain items for the inactive orders and the "_select" item for the active one; for
     * example, order "album" hides action_sort_by_album and shows action_sort_by_album_select. An
     * unknown order leaves all three plain items showing. Of the ascending and descending items,
     * only the one matching the stored direction is shown.
     */
    private static void updateSortMenu(Menu menu) {
        menu.findItem(R.id.action_sort_by_title).setVisible(true);
        menu.findItem(R.id.action_sort_by_album).setVisible(true);
        menu.findItem(R.id.action_sort_by_artist).setVisible(true);
        menu.findItem(R.id.action_sort_by_artist_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_title_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_album_select).setVisible(false);
        if (SortSettings.getInstance().getSongSortOrder().equals("title_key")) {
            menu.findItem(R.id.action_sort_by_title).setVisible(false);
            menu.findItem(R.id.action_sort_by_title_select).setVisible(true);
        } else if (SortSettings.getInstance().getSongSortOrder().equals("album")) {
            menu.findItem(R.id.action_sort_by_album).setVisible(false);
            menu.findItem(R.id.action_sort_by_album_select).setVisible(true);
        } else if (SortSettings.getInstance().getSongSortOrder().equals("artist")) {
            menu.findItem(R.id.action_sort_by_artist).setVisible(false);
            menu.findItem(R.id.action_sort_by_artist_select).setVisible(true);
        }
        menu.findItem(R.id.action_sort_ascending).setVisible(SortSettings.getInstance().isSongSortAscending());
        menu.findItem(R.id.action_sort_descending).setVisible(!SortSettings.getInstance().isSongSortAscending());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Registration happens in onCreate; the exception, should it not be registered, is
            // ignored.
            getActivity().unregisterReceiver(metaReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
