/*
 * Lists albums in a vertical RecyclerView backed by an AlbumGridAdapter, which an AlbumLoadTask
 * fills; refresh() restarts that task whenever the sort settings change. The adapter is created in
 * onCreate, before onCreateView attaches it, so both the load task and the list share one instance
 * for the fragment's whole life. A broadcast receiver registered in onCreate triggers work on file
 * detection and scan actions and is removed in onDestroy. Static helpers take the fragment as an
 * argument to open the album popup, the tag editor and the playlist picker. Sort choices live in
 * SortSettings, and the options menu mirrors them by swapping plain items for their "_select"
 * twins.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.R;

import java.util.HashMap;

public final class AlbumListFragment extends RefreshableFragment implements AlbumEditListener {
    private RecyclerView recyclerView;
    /**
     * Package-visible and shared with the load task and the static helpers; it stays null until
     * onCreate runs.
     */
    AlbumGridAdapter adapter;
    /**
     * At most one load task is tracked; refresh() and onDestroy cancel it before dropping the
     * reference.
     */
    private AlbumLoadTask loadTask;
    /**
     * Saved in onCreateOptionsMenu so onOptionsItemSelected can update item visibility; it is null
     * until the options menu has been built.
     */
    private Menu menu;
    private OnItemClickListener itemListener = new AlbumItemClickListener(this);
    private BroadcastReceiver receiver = new MediaScanReceiver(this);

    /**
     * Looks up the album at the clicked position and does nothing when there is none. The popup is
     * themed through a ContextThemeWrapper, and its clicks go to an AlbumMenuItemClickListener
     * bound to that album.
     */
    static void showAlbumMenu(AlbumListFragment fragment, int position, View view) {
        Album album = fragment.adapter.getAlbum(position);
        if (album != null) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), R.style.CustomPopupTheme);
            PopupMenu popupMenu = new PopupMenu(wrapper, view);
            popupMenu.getMenuInflater().inflate(R.menu.album_list_item, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new AlbumMenuItemClickListener(fragment, album));
            popupMenu.show();
        }
    }

    /**
     * The fragment becomes the dialog's listener, so the edited values come back through
     * onAlbumEdited.
     */
    static void showEditTagsDialog(AlbumListFragment fragment, Album album) {
        AlbumEditorDialog dialog = AlbumEditorDialog.newInstance(album);
        dialog.listener = fragment;
        dialog.show(fragment.getChildFragmentManager(), "edit_album_tags");
    }

    // Falls back to the cover path looked up by id when no text is given; with neither, the
    // target album's cover is left as it is
    static void applyText(Activity activity, String text, long id, long targetId) {
        // Example: text "" with id 5 uses the path stored for album 5, while text "/x.jpg" is used
        // directly and id is never consulted.
        String path = text == null || text.equals("") ? ArtworkHelper.getArtworkPath(activity, id) : text;
        if (!path.equals("")) {
            ArtworkHelper.insertArtworkRecord(activity, targetId, path);
        }
    }

    /**
     * Packs the three edited fields under the keys album_name, artist_name and year, and returns
     * whatever updateAlbumMetadata reports for that map.
     */
    static boolean saveAlbumTags(Context context, Album album, String albumName, String artistName, String year) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("album_name", albumName);
        tags.put("artist_name", artistName);
        tags.put("year", year);
        return ActivityHelper.updateAlbumMetadata(context, album, tags);
    }

    static void showPlaylistPicker(AlbumListFragment fragment, Album album) {
        PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
        // The callback holds the dialog itself as well as the album and fragment, so later steps
        // can reach the same picker again.
        dialog.listener = new AlbumPlaylistCallback(fragment, album, dialog);
        dialog.show(fragment.getChildFragmentManager(), "pick_playlist");
    }

    @Override
    public final void onAlbumEdited(Album album, String coverPath, String albumName, String artistName, String year) {
        // Hands every edited value to a new TagEditTask and starts it with execute(), so this
        // method returns without waiting for the save.
        new TagEditTask(getActivity(), this, album, coverPath, albumName, artistName, year).execute();
    }

    public static AlbumListFragment newInstance(ArtistItem artist) {
        return new AlbumListFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter must exist before refresh(), because the load task receives it as the list
        // it fills.
        this.adapter = new AlbumGridAdapter(getActivity());
        refresh();
        // Listens for the app's file detection and scan broadcasts until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        intentFilter.addAction("com.music.mp3player.musicplayer.SCAN_FILE");
        // The overload that takes Context.RECEIVER_NOT_EXPORTED is used from API 33 on; older
        // devices use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.receiver, intentFilter);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The click listener is set on the adapter before the adapter is attached, so rows bound
        // afterwards route clicks to itemListener.
        this.adapter.listener = this.itemListener;
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }

    @Override
    public final void refresh() {
        // Cancels any running load with cancel(true) before starting a new one, so results from an
        // older sort order are not the tracked task.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        this.loadTask = new AlbumLoadTask(this, getActivity(), this.adapter);
        this.loadTask.execute(new Void[0]);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the pending load so it does not keep working for a destroyed fragment.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        // The receiver is registered in onCreate and unregistered here; the
        // IllegalArgumentException thrown when it is not registered is ignored.
        try {
            getActivity().unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        super.onCreateOptionsMenu(this.menu, inflater);
        // Clears whatever is already in the menu before inflating the sort items, so repeated
        // calls do not add duplicate entries.
        this.menu.clear();
        inflater.inflate(R.menu.album_sort_by, this.menu);
        updateSortMenu(this.menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each sort choice stores its key ("album_key", "artist", "minyear" or "numsongs"),
        // updates the menu and reloads the list. The method returns the superclass result,
        // whichever item was chosen.
        SortSettings sortPref = SortSettings.getInstance();
        switch (item.getItemId()) {
            case R.id.action_sort_by_title:
                sortPref.setString("album_sort_order", "album_key");
                updateSortMenu(menu);
                refresh();
                break;

            case R.id.action_sort_by_artist:
                sortPref.setString("album_sort_order", "artist");
                updateSortMenu(menu);
                refresh();
                break;

            case R.id.action_sort_by_year:
                sortPref.setString("album_sort_order", "minyear");
                updateSortMenu(menu);
                refresh();
                break;

            case R.id.action_sort_by_number_of_songs:
                sortPref.setString("album_sort_order", "numsongs");
                updateSortMenu(menu);
                refresh();
                break;

            // Both items flip the stored flag, and only one of them is visible at a time. Example:
            // if ascending is true, only action_sort_ascending shows; tapping it stores false, and
            // the menu then shows descending.
            case R.id.action_sort_ascending:
            case R.id.action_sort_descending:
                sortPref.setBoolean("album_sort_ascending", !sortPref.isAlbumSortAscending());
                updateSortMenu(menu);
                refresh();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the menu to all plain items visible and all "_select" items hidden, then swaps the
     * pair that matches the stored order so the current choice shows in its selected form. An
     * unrecognised order leaves every plain item visible.
     */
    private static void updateSortMenu(Menu menu) {
        menu.findItem(R.id.action_sort_by_title).setVisible(true);
        menu.findItem(R.id.action_sort_by_year).setVisible(true);
        menu.findItem(R.id.action_sort_by_artist).setVisible(true);
        menu.findItem(R.id.action_sort_by_number_of_songs).setVisible(true);

        menu.findItem(R.id.action_sort_by_artist_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_title_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_year_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_number_of_songs_select).setVisible(false);

        if (SortSettings.getInstance().getAlbumSortOrder().equals("album_key")) {
            menu.findItem(R.id.action_sort_by_title).setVisible(false);
            menu.findItem(R.id.action_sort_by_title_select).setVisible(true);
        } else if (SortSettings.getInstance().getAlbumSortOrder().equals("minyear")) {
            menu.findItem(R.id.action_sort_by_year).setVisible(false);
            menu.findItem(R.id.action_sort_by_year_select).setVisible(true);
        } else if (SortSettings.getInstance().getAlbumSortOrder().equals("artist")) {
            menu.findItem(R.id.action_sort_by_artist).setVisible(false);
            menu.findItem(R.id.action_sort_by_artist_select).setVisible(true);
        } else if (SortSettings.getInstance().getAlbumSortOrder().equals("numsongs")) {
            menu.findItem(R.id.action_sort_by_number_of_songs).setVisible(false);
            menu.findItem(R.id.action_sort_by_number_of_songs_select).setVisible(true);
        }

        // Exactly one of the ascending and descending items is visible, chosen by the stored flag.
        menu.findItem(R.id.action_sort_ascending).setVisible(SortSettings.getInstance().isAlbumSortAscending());
        menu.findItem(R.id.action_sort_descending).setVisible(!SortSettings.getInstance().isAlbumSortAscending());
    }
}
