/*
 * Lets the user choose one of the stored playlists or start a new one. onCreateDialog builds a
 * bold, centred title, a RecyclerView bound to a PlaylistAdapter filled from PlaylistStore, and a
 * new-playlist button. The two click listener classes read this dialog's adapter and listener
 * fields, report the choice and dismiss the dialog. The caller sets listener before showing the
 * dialog, and the playlists are loaded only when the dialog is created.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistPickerDialog extends DialogFragment {


    private RecyclerView        recyclerView;

    /**
     * Created in onCreateDialog. PlaylistItemClickListener reads it to map a clicked position back
     * to its Playlist.
     */
    PlaylistAdapter adapter;

    /**
     * Set by the caller. An item click skips it when it is null, but the new-playlist click calls
     * it without a check.
     */
    public PlaylistPickerListener listener;

    /**
     * Both listeners are built by field initializers that hold this dialog. They are reused
     * whenever the dialog view is rebuilt.
     */
    private View.OnClickListener     newPlaylistClickListener =new NewPlaylistClickListener(this);

    private OnItemClickListener itemClickListener =  new PlaylistItemClickListener(this);


    public static PlaylistPickerDialog newInstance() {
        return new PlaylistPickerDialog();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        this.adapter = new PlaylistAdapter(getActivity(), 1);
        // Item clicks reach PlaylistItemClickListener through the adapter's listener field.
        this.adapter.listener = this.itemClickListener;
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setText(getString(R.string.choose_playlist));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setBackgroundColor(Color.WHITE);
        tvTitle.setPadding(10, 10, 10, 10);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(20.0f);
        builder.setCustomTitle(tvTitle);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_playlist_picker, null);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        ((Button) view.findViewById(R.id.new_playlist)).setOnClickListener(this.newPlaylistClickListener);
        builder.setView(view);
        // Copies the store's playlists, queried with -1, into a fresh list before passing it to
        // the adapter.
        List<Playlist> playlists = new ArrayList<>();
        playlists.addAll(PlaylistStore.getInstance(getActivity()).getPlaylists(-1));
        this.adapter.setPlaylists(playlists);
        return builder.create();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
