/*
 * Lists the songs of one genre by reusing SongListFragment with a genre toolbar and no menu items.
 * newInstance stores the genre id and name in the arguments, and onCreate reads them back. refresh
 * queries SongLibrary by that id and passes the songs to displaySongs. onCreateView sizes the
 * toolbar to the theme's action bar height and makes it the activity's support action bar.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public final class GenreSongsFragment extends SongListFragment {
    private String genreName;

    public static GenreSongsFragment newInstance(GenreItem genre) {
        Bundle bundle = new Bundle();
        bundle.putLong("genre_id", genre.id);
        bundle.putString("genre_name", genre.name);
        GenreSongsFragment fragment = new GenreSongsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = this.getArguments();
        this.songs = new ArrayList();
        if (arguments != null) {
            this.genreName = arguments.getString("genre_name");
            // The genre id goes into the inherited playlistId field, which refresh passes to
            // getSongsByGenre.
            this.playlistId = arguments.getLong("genre_id");
        }

        this.songAdapter = new SongAdapter(this.mainActivity, true);
        this.setHasOptionsMenu(true);
    }

    @SuppressLint("ResourceAsColor")
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = super.onCreateView(inflater, group, bundle);
        this.songAdapter.headerEnabled= false;
        this.songAdapter.setHeaderView((View) null);
        this.toolbar.setTitle(this.genreName);
        TypedArray attributes = this.getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Returns -1 if the theme lacks the attribute; as a layout height, -1 equals MATCH_PARENT.
        int actionBarSize = attributes.getDimensionPixelSize(0, -1);
        // A TypedArray must be recycled once read.
        attributes.recycle();
        // The cast needs the toolbar's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.toolbar.getLayoutParams();
        layoutParams.height = actionBarSize;
        this.toolbar.setLayoutParams(layoutParams);
        this.mainActivity.setSupportActionBar(this.toolbar);
        return view;
    }

    public final void refresh() {
        // Without read permission nothing is cleared or loaded, so the previous songs stay on
        // screen.
        if (MusicUtils.hasPermission(this.mainActivity, "android.permission.READ_EXTERNAL_STORAGE")) {
            this.songs.clear();
            this.songs.addAll(SongLibrary.getInstance(this.mainActivity).getSongsByGenre(this.playlistId));
            if (this.songAdapter != null && this.songs != null) {
                this.displaySongs(this.songs);
            }
        }

    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the superclass has added its items leaves the genre screen with no menu
        // entries.
        menu.clear();
    }
}
