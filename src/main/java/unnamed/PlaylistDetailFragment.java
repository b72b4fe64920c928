/*
 * Keeps one playlist's song list, or the favourites, loaded and in step with storage through
 * background tasks. newInstance stores the mode and the playlist's id and name as arguments.
 * onCreate rebuilds the playlist and the adapter from them, and onCreateView binds the views and
 * starts a load through refresh. A move reported by the adapter triggers SaveSongsTask only while
 * the dragging flag is set, and a MusicPicker result runs AddSongsTask. Because the adapter is
 * made in onCreate, it outlives a recreated view and the next load fills it again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.MusicPicker;
import com.media.music.mp3player.download.player.music.custom.dragrecyclerview.DragRecyclerView;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one playlist (table playlist_info), or of the favourites (table favorites) when it
 * is opened without a playlist. Rows can be played, removed and dragged into a new order, which is
 * saved; songs picked in MusicPicker are added to the playlist.
 */
public final class PlaylistDetailFragment extends RefreshableFragment {
    /**
     * Passed to startActivityForResult and checked in onActivityResult, so only the picker's
     * result adds songs.
     */
    static final int REQUEST_PICK_SONGS = 1;

    public boolean favoritesMode;
    /**
     * Null in favourites mode; otherwise rebuilt in onCreate from the id and name that newInstance
     * stored.
     */
    public Playlist playlist;
    PlaylistSongsAdapter adapter;
    DragRecyclerView recyclerView;
    /**
     * Set from outside through setDragging; only while it is true are the adapter's moves treated
     * as a new order and saved.
     */
    private boolean dragging;
    private View progressView;
    private View emptyView;

    /**
     * A null playlist opens the favourites.
     */
    public static PlaylistDetailFragment newInstance(Playlist playlist) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        // Stores only the mode flag and the playlist's id and name, which are enough to rebuild
        // the playlist in onCreate.
        args.putBoolean("favorites_mode", playlist == null);
        if (playlist != null) {
            args.putLong("playlist_id", playlist.id);
            args.putString("playlist_name", playlist.name);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.favoritesMode = args.getBoolean("favorites_mode");
        if (!this.favoritesMode) {
            this.playlist = new Playlist(args.getLong("playlist_id"), args.getString("playlist_name"));
        }
        // Made here rather than in onCreateView, so the adapter and its observer survive a
        // recreated view.
        this.adapter = new PlaylistSongsAdapter(this, new ArrayList<Song>());
        // Rows move only by their drag handle (SongTouchListener), not by a long press.
        this.adapter.setDragEnabled(false);
        // A move reported while the user drags a handle is a new order: it is saved at once.
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (dragging) {
                    // Favourites have no playlist id, so they are saved with -1; in the other mode
                    // playlist is never null.
                    new SaveSongsTask(PlaylistDetailFragment.this, getAppContext(), adapter,
                            favoritesMode ? -1 : playlist.id).execute();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        ((TextView) view.findViewById(R.id.playlist_name)).setText(this.favoritesMode ? getString(R.string.menu_favourites) : this.playlist.name);
        View addButton = view.findViewById(R.id.action_add_songs);
        // Hidden for favourites, which have no playlist for AddSongsTask to add to.
        addButton.setVisibility(this.favoritesMode ? View.GONE : View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), MusicPicker.class), REQUEST_PICK_SONGS);
            }
        });
        this.progressView = view.findViewById(R.id.progress);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.recyclerView = (DragRecyclerView) view.findViewById(R.id.list_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        // Loads the songs each time the view is built, so a recreated view is filled again.
        refresh();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_SONGS && resultCode == Activity.RESULT_OK && data != null) {
            List<Song> songs = MusicPicker.getPickedSongs(data);
            // An empty pick starts no task.
            if (!songs.isEmpty()) {
                new AddSongsTask(this, getAppContext(), this.playlist, songs).execute();
            }
        }
    }

    @Override
    public void refresh() {
        // The load runs in the background in LoadSongsTask, which is given this fragment and the
        // adapter to fill.
        new LoadSongsTask(this, this, this.adapter).execute();
    }

    void showLoading() {
        // progressView stays null until onCreateView has run, so a call before the view exists is
        // ignored.
        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    void updateViews() {
        // Same guard as showLoading; an empty song list shows the empty view instead of a blank
        // list.
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
            this.emptyView.setVisibility(this.adapter.songs.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    Context getAppContext() {
        // Null once the fragment is detached; the result is what the background tasks receive as
        // their context.
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    /**
     * Plays the list from the tapped row; the queue gets its own copy of the list.
     */
    void onSongClick(int index) {
        ((MainActivity) getActivity()).playSongs(new ArrayList<Song>(this.adapter.songs), index);
    }

    void setDragging(boolean dragging) {
        this.dragging = dragging;
    }
}
