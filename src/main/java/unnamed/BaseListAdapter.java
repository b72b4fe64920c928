package unnamed;

import android.support.v7.widget.RecyclerView;

import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

/**
 * A song list adapter whose rows may be dragged to reorder them while dragging is enabled.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by updateSongs, which does not notify the adapter; callers must notify it
     * after swapping.
     */
    public List<Song> items;
    /**
     * Dragging is on by default.
     */
    public boolean dragEnabled = true;

    public BaseListAdapter(List<Song> items) {
        this.items = items;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void updateSongs(List<Song> items) {
        this.items = items;
    }
}
