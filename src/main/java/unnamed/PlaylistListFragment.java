/*
 * Lists the user's playlists in a RecyclerView and keeps that list current. onCreate builds the
 * adapter and calls refresh, which reloads the playlists from PlaylistStore. refresh is also
 * called by the create and rename callbacks, by the delete confirmation and by a broadcast
 * receiver registered for the fragment's lifetime. Row clicks go to a PlaylistItemActionListener
 * that holds this fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistListFragment extends RefreshableFragment {
    private RecyclerView recyclerView;
    /**
     * Package-visible so the item and menu listeners can look up the playlist for a row.
     */
    PlaylistAdapter adapter;
    private OnItemClickListener itemClickListener = new PlaylistItemActionListener(this);
    private BroadcastReceiver receiver = new PlaylistChangeReceiver(this);
    /**
     * One list instance, reused: refresh clears and refills it, and PlaylistMenuListener indexes
     * it by row position minus one.
     */
    List<Playlist> playlists = new ArrayList<>();

    /**
     * The dialog reports changes through a CreatePlaylistRefreshCallback, which refreshes this
     * fragment.
     */
    static void showCreatePlaylistDialog(PlaylistListFragment fragment) {
        CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(fragment);
        createPlaylistDialog.listener = new CreatePlaylistRefreshCallback(fragment);
        createPlaylistDialog.show(fragment.getChildFragmentManager(), "create_playlist");
    }

    public static PlaylistListFragment newInstance() {
        return new PlaylistListFragment();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created before refresh, because refresh hands the loaded playlists to it.
        this.adapter = new PlaylistAdapter((MainActivity) getActivity(), 2);
        refresh();
        // Registered once, until onDestroy, so a playlist created on another screen is listed on
        // return.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.music.mp3player.musicplayer.CREATE_PLAYLIST");
            // From API 33 the overload with an export flag is used; RECEIVER_NOT_EXPORTED stops
            // other apps from delivering to this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(this.receiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_list, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter.listener = this.itemClickListener;
        this.recyclerView.setAdapter(this.adapter);
        return view;
    }

    /**
     * First called from onCreate, before any view exists, so it only touches the list and the
     * adapter.
     */
    public final void refresh() {
        if (this.playlists != null) {
            this.playlists.clear();
            this.playlists.addAll(PlaylistStore.getInstance(getActivity()).getPlaylists(-1));
            this.adapter.setPlaylists(this.playlists);
        }
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final void onDetach() {
        super.onDetach();
    }

    public final void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering can throw if onCreate never registered the receiver; the exception is
            // only logged.
            getActivity().unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPause() {
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
    }
}
