/*
 * Lists playlists in a mode given to the constructor. In mode 2, row 0 is a "create playlist"
 * entry and playlist i sits at row i + 1. In mode 1, rows map one to one, and PlaylistViewHolder
 * applies picker styling when each holder is created. getPlaylist and getDataCount both follow
 * this layout, and setPlaylists swaps the list and redraws every row.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;

import java.util.Collections;
import java.util.List;

public final class PlaylistAdapter extends HeaderRecyclerAdapter {

    private List<Playlist> playlists;
    Activity activity;
    int mode;

    public PlaylistAdapter(Activity activity, int mode) {
        this.playlists = Collections.emptyList();
        this.activity = activity;
        this.mode = mode;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_browser_item, parent, false);
        return new PlaylistViewHolder(this, itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int p) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;

        // in mode 2 the first row is the "create playlist" entry
        if (p == 0 && this.mode == 2) {
            viewHolder.nameText.setText(activity.getString(R.string.create_playlist));
            viewHolder.iconView.setImageResource(R.drawable.ic_add_song);
            viewHolder.moreButton.setVisibility(View.GONE);
        } else {
            // Mode 1 (picker) keeps the styling its holder was created with.
            if (this.mode != 1) {
                // Restoring the icon and button is needed because a holder last used for the
                // create row still has the add icon and a hidden button.
                viewHolder.iconView.setImageResource(R.drawable.ic_playlist);
                viewHolder.moreButton.setVisibility(View.VISIBLE);
            }
            Playlist playlist = getPlaylist(p);
            viewHolder.nameText.setText(playlist.name);

        }
    }

    public Playlist getPlaylist(int p) {
        if (this.mode == 2) {
            // Mode 2 shifts by the create row, so p = 1 returns the first playlist.
            return playlists.get(p - 1);
        }
        return playlists.get(p);
    }

    @Override
    public int getDataCount() {
        // Every mode other than 1 reports one row more than the list holds.
        if (this.mode == 1) {
            return playlists.size();
        }
        return playlists.size() + 1;
    }
}
