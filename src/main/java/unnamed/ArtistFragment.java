/*
 * Shows one artist's screen: a header with the artist image and a collapsing title, a shuffle
 * button, and a list of the artist's songs. The artist is rebuilt from the arguments that
 * newInstance sets. ArtistSongsLoadTask loads the songs into ArtistSongAdapter, and refresh
 * restarts that load. A broadcast receiver is registered in onCreate and released in onDestroy.
 * The tag-edit callback, the adapter and mainActivity are package fields that the view holders,
 * listeners and menus in this package read.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public final class ArtistFragment extends RefreshableFragment {
    /**
     * Set in onAttach; the shuffle listener, view holders and song menu use it to play songs and
     * show dialogs.
     */
    MainActivity mainActivity;
    /**
     * Rebuilt in onCreate from the arguments; onCreateView reads its name, and ArtistSongsLoadTask
     * reads its id and name.
     */
    ArtistItem artist;
    ArtistSongAdapter adapter;
    private RecyclerView recyclerView;
    private List<Song> songs;
    private ArtistSongsLoadTask songsLoadTask;
    private int artistImageWidth;
    private int artistImageHeight;
    /**
     * SongMenuItemClickListener hands this to each song tag editor dialog, so a saved edit shows a
     * toast and redraws the list.
     */
    TagEditedCallback editTagsCallback = new ArtistTagEditCallback(this);

    private View.OnClickListener shuffleListener = new ArtistShuffleClickListener(this);

    private BroadcastReceiver receiver = new ArtistReceiver(this);

    public ArtistFragment() {
    }

    /**
     * Only plain values go into the arguments, so a fragment the system recreates can still
     * rebuild the artist in onCreate.
     */
    public static ArtistFragment newInstance(ArtistItem artistInfo) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        args.putLong("artist_id", artistInfo.id);
        args.putString("artist_name", artistInfo.name);
        args.putInt("album_count", artistInfo.albumCount);
        args.putInt("track_count", artistInfo.songCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override()
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // A host that is not a MainActivity fails here with a rethrown ClassCastException that
            // names the activity.
            mainActivity = (MainActivity) activity;
        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override()
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        this.setHasOptionsMenu(true);
        if (args != null) {
            long id = args.getLong("artist_id");
            String name = args.getString("artist_name");
            int albumCount = args.getInt("album_count");
            int trackCount = args.getInt("track_count");
            artist = new ArtistItem(id, name, albumCount, trackCount);
        }
        // Target size for the artist image loaded in onCreateView, read once from resources.
        artistImageWidth = this.getResources().getDimensionPixelSize(R.dimen.artist_image_req_width);
        artistImageHeight = this.getResources().getDimensionPixelSize(R.dimen.artist_image_req_height);
        adapter = new ArtistSongAdapter(this);
        songs = new ArrayList<>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
        intentFilter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        // Listens for tag edits and file detections so the song list can refresh until the
        // fragment is destroyed.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override()
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_artist, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.song_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // If no songs are kept in the field, the adapter is left as it is and a fresh load starts
        // instead.
        if (songs != null && songs.size() > 0) {
            adapter.setSongs(songs);
        } else {
            this.refresh();
        }
        ImageView artistImage = (ImageView) rootView.findViewById(R.id.artist_image);
        // Loads the artist image by the artist's name at the size read in onCreate.
        ArtistImageLoader.getInstance().display(artist.name, artistImage, artistImageWidth, artistImageHeight, null, false);
        FloatingActionButton shuffleButton = (FloatingActionButton) rootView.findViewById(R.id.action_shuffle);
        shuffleButton.setPadding(0, 0, 0, 0);
        shuffleButton.setOnClickListener(shuffleListener);
        View overlay = rootView.findViewById(R.id.overlay);
        // The overlay's background must be a GradientDrawable for this cast; its radius comes from
        // a dimension resource.
        GradientDrawable gradientDrawable = (GradientDrawable) overlay.getBackground();
        gradientDrawable.setGradientRadius(this.getResources().getDimensionPixelSize(R.dimen.gradient_radius));
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(artist.name);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The toolbar becomes the activity's action bar so the up arrow enabled next appears on
        // it; this requires the host to be an AppCompatActivity.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return rootView;
    }

    /**
     * Releases the receiver, so a broadcast after the screen closed no longer reloads a detached
     * fragment.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that exception is ignored here.
            getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu also removes items that the activity added, so this screen shows no
        // options.
        menu.clear();
    }

    @Override()
    public final boolean onOptionsItemSelected(MenuItem item) {
        // With no items of its own, every selection, including the up arrow, goes to the default
        // handling.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void refresh() {
        // Without read permission nothing reloads, and the list keeps what it already shows.
        boolean hasPermission = MusicUtils.hasPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE");
        if (hasPermission) {
            // A running load is cancelled first; a cancelled AsyncTask skips onPostExecute, so an
            // older load cannot overwrite newer results.
            if (songsLoadTask != null) {
                songsLoadTask.cancel(true);
                songsLoadTask = null;
            }
            songsLoadTask = new ArtistSongsLoadTask(this, this.getActivity(), adapter);
            songsLoadTask.execute();
        }
    }
}
