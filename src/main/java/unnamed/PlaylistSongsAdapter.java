/*
 * Supplies the song rows for a playlist detail list. Each bound row shows the title, artist and
 * formatted duration, and gets a SongTouchListener on its drag handle. The songs list is shared
 * with the view holders, which remove deleted songs from it, and with SaveSongsTask, which writes
 * its order back.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

final class PlaylistSongsAdapter extends BaseListAdapter implements SectionIndexer {
    final PlaylistDetailFragment fragment;
    /**
     * The same instance that is passed to the base adapter; updateSongs refills it rather than
     * replacing it.
     */
    List<Song> songs;

    public PlaylistSongsAdapter(PlaylistDetailFragment fragment, List<Song> songs) {
        super(songs);
        this.fragment = fragment;
        this.songs = songs;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistSongViewHolder(this.fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item, parent, false));
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaylistSongViewHolder holder = (PlaylistSongViewHolder) viewHolder;
        Song song = this.songs.get(position);
        holder.titleView.setText(song.title);
        holder.artistView.setText(song.artist);
        holder.durationView.setText(MusicUtils.formatDuration(song.duration));
        // A new listener is made on every bind, so it always refers to the holder being bound.
        holder.dragView.setOnTouchListener(new SongTouchListener(this, holder));
    }

    /**
     * The list is copied into the existing instance, so callers holding songs (and the drag,
     * which moves the base adapter's items) see the new contents.
     */
    public final void updateSongs(List list) {
        // The base adapter is given this list, not the argument, so it keeps sharing the instance
        // that is refilled below.
        super.updateSongs(this.songs);
        this.songs.clear();
        this.songs.addAll(list);
        notifyDataSetChanged();
    }

    public final int getItemCount() {
        return songs.size();
    }

    /**
     * Returns the first letter of the song's title. If that fails, for an out-of-range position or
     * an empty title, it uses the last song's first letter; for example, with 5 songs, position 9
     * uses songs.get(4). With fewer than two songs the fallback is an empty string.
     */
    public final String getSectionName(int position) {
        String section;
        try {
            section = songs.get(position).title.substring(0, 1);
        } catch (Exception e) {
            section = this.songs.size() - 1 > 0 ? this.songs.get(this.songs.size() - 1).title.substring(0, 1) : "";
        }
        return section;
    }

}
