/*
 * Shows the device's genres in a RecyclerView. onCreate builds the adapter, starts a background
 * GenreLoadTask that fills it, and registers GenreTagReceiver for tag-edit broadcasts.
 * onCreateView attaches that adapter and GenreClickListener to the list. refresh replaces any
 * running load task, and onDestroy cancels the task and unregisters the receiver.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;

public final class GenreListFragment extends RefreshableFragment {
    private RecyclerView genreList;
    /**
     * Package-visible so GenreClickListener can read the genre at a tapped position.
     */
    GenreAdapter adapter;
    private GenreLoadTask loadTask;
    private OnItemClickListener itemListener
 = new GenreClickListener(this);
    private BroadcastReceiver tagReceiver = new GenreTagReceiver(this);

    public static GenreListFragment newInstance() {
        return new GenreListFragment();
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before any view exists, so the load task started next has an adapter to fill;
        // onCreateView attaches it later.
        this.adapter = new GenreAdapter(this.getActivity());
        this.refresh();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
        // Registered once per fragment for tag edit broadcasts, which GenreTagReceiver handles;
        // unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= 33) {
            // The flag form is used from API 33 on; RECEIVER_NOT_EXPORTED limits the receiver to
            // broadcasts from this app.
            getActivity().registerReceiver(this.tagReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.tagReceiver, filter);
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_genre_list, group, false);
        this.genreList = (RecyclerView) view.findViewById(R.id.list_view);
        genreList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.adapter.listener = this.itemListener;
        this.genreList.setAdapter(this.adapter);
        return view;
    }

    public final void refresh() {
        // A cancelled AsyncTask does not run onPostExecute, so only the newest load updates the
        // adapter.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        this.loadTask = new GenreLoadTask(this, this.getActivity(), this.adapter);
        // An AsyncTask can be executed only once, so each refresh builds a new one.
        this.loadTask.execute(new Void[0]);
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final void onDetach() {
        super.onDetach();
    }

    public final void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        try {
            // The receiver is registered in onCreate; the exception covers it not being
            // registered.
            this.getActivity().unregisterReceiver(this.tagReceiver);
        } catch (IllegalArgumentException e) {
        }

    }
}
