/*
 * RecyclerView adapter for the song picker that also supplies a Filter. It keeps the full songs
 * list and a separate displayedSongs list that SongFilter rewrites; item count and binding read
 * only displayedSongs. Each row shows a song's title and artist and opens the ringtone editor for
 * that song through SongEditClickListener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.media.music.mp3player.download.player.music.ChooseSongActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

public final class SongPickerAdapter extends RecyclerView.Adapter implements Filterable {
    final ChooseSongActivity activity;
    /**
     * The rows actually shown; starts as a copy of songs and is replaced by each filter result.
     */
    List<Song> displayedSongs = new ArrayList<>();
    /**
     * The unfiltered source for every filter pass; it is the caller's list object, not a copy.
     */
    List<Song> songs;
    private Filter filter = new SongFilter(this);

    public SongPickerAdapter(ChooseSongActivity chooseSongActivity, List<Song> list) {
        this.activity = chooseSongActivity;
        this.songs = list;
        this.displayedSongs.addAll(list);
    }

    public final Filter getFilter() {
        return this.filter;
    }

    public final int getItemCount() {
        return this.displayedSongs.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongPickerViewHolder songHolder = (SongPickerViewHolder) viewHolder;
        Song song = this.displayedSongs.get(position);
        songHolder.titleView.setText(song.title);
        songHolder.artistView.setText(song.artist);
        // A new listener is set on every bind because holders are reused for other positions and
        // must not keep an earlier row's song.
        songHolder.rootView.setOnClickListener(new SongEditClickListener(this, song));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongPickerViewHolder(this.activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.music_picker_list_item, parent, false));
    }
}
