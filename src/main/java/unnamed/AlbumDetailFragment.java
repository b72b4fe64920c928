/*
 * Shows one album's artwork, name and song list, and plays, edits or adds songs to playlists
 * through small listener classes that call back into its static helpers. Arguments written by
 * fromAlbum are read back in onCreate, which builds the adapter and loads the songs before any
 * view exists. onCreateView then attaches that adapter, the artwork and the toolbar. refresh picks
 * the song source by album id.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Album detail screen: the album's artwork, name and songs (MediaStore songs of its id, or for an
 * app-table album, id -1, the my_song_db songs of its name and artist).
 */
public final class AlbumDetailFragment extends RefreshableFragment {
    /**
     * Null when the host is not a MainActivity; every use checks it.
     */
    MainActivity activity;
    SongAdapter adapter;
    private Album album;
    /**
     * Built during field setup, before onCreate, and handed to the adapter in onCreateView.
     */
    private OnItemClickListener itemListener = new AlbumSongClickListener(this);

    /**
     * Key names here must match the reads in onCreate.
     */
    public static AlbumDetailFragment fromAlbum(Album album) {
        Bundle args = new Bundle();
        args.putLong("album_id", album.id);
        args.putString("album_name", album.name);
        args.putString("artist_name", album.artist);
        args.putInt("year", album.year);
        args.putInt("track_count", album.trackCount);
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    static void handleItemClick(AlbumDetailFragment fragment, int position) {
        if (fragment.activity != null) {
            // Plays the whole shown list starting at the tapped row, so position must index
            // adapter.songs.
            fragment.activity.playSongs(fragment.adapter.songs, position);
        }
    }

    static void editTags(AlbumDetailFragment fragment, Song song) {
        SongTagEditorDialog dialog = SongTagEditorDialog.newInstance(song);
        dialog.callback = new AlbumDetailTagEditCallback(fragment);
        // Shown through the child fragment manager, so the dialog is tied to this fragment's
        // lifecycle.
        dialog.show(fragment.getChildFragmentManager(), "edit_tags");
    }

    static void addToPlaylist(AlbumDetailFragment fragment, Song song) {
        PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
        // The callback gets the dialog as well as the song, so it can work with the dialog once a
        // playlist is picked.
        dialog.listener = new PlaylistPickerCallback(fragment, song, dialog);
        dialog.show(fragment.getChildFragmentManager(), "pick_playlist");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        album = new Album(args.getLong("album_id"), args.getString("album_name"), args.getString("artist_name"),
                args.getInt("year"), args.getInt("track_count"));
        // Created and filled here, so songs loaded by refresh are already in place when
        // onCreateView attaches the adapter.
        adapter = new SongAdapter(getActivity(), true);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album_detail, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.song_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.listener = itemListener;
        list.setAdapter(adapter);
        ((CollapsingToolbarLayout) root.findViewById(R.id.collapsing_toolbar)).setTitle(album.name);
        ImageView artwork = (ImageView) root.findViewById(R.id.album_artwork);
        // Loaded as a square the width of the screen, with the unknown-album drawable as fallback.
        AlbumArtLoader.getInstance().loadInto(Long.valueOf(album.id), artwork, artwork.getResources().getDisplayMetrics().widthPixels,
                artwork.getResources().getDisplayMetrics().widthPixels, ArtworkHelper.getUnknownAlbumDrawable(getActivity()));
        root.findViewById(R.id.shuffle_fab).setOnClickListener(new ShuffleClickListener(this));
        if (activity != null) {
            activity.setSupportActionBar((Toolbar) root.findViewById(R.id.toolbar));
            // Relies on setSupportActionBar having just installed the toolbar as the action bar.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return root;
    }

    @Override
    public void refresh() {
        // Without storage permission the list keeps whatever it showed before.
        if (!MusicUtils.hasPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
            return;
        }
        List<Song> songs = new ArrayList<>();
        // MediaStore albums have non-negative ids; id -1 marks an album from the app's own table,
        // found by name and artist.
        if (album.id > -1) {
            songs.addAll(SongLibrary.getInstance(getActivity()).getSongsByAlbum(album.id));
        } else {
            songs.addAll(SongStore.create(getActivity()).getSongsByAlbumArtist(album.name, album.artist));
        }
        adapter.setSongs(songs);
    }
}
