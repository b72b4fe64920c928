/*
 * Binds the artist's songs to rows of the song list, creating ArtistSongViewHolder rows and
 * filling in the title, artist and formatted duration. setSongs replaces the list and redraws,
 * which is how ArtistSongsLoadTask delivers its results. Other classes read songs directly to play
 * or act on a row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

final class ArtistSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArtistFragment fragment;
    List<Song> songs = new ArrayList<>();

    public ArtistSongAdapter(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    public final void setSongs(List<Song> list) {
        this.songs = list;
        this.notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.song_list_item, viewGroup, false);
        return new ArtistSongViewHolder(this.fragment, inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Song song = getSong(i);
        // Songs with an id above -1 get a white title; songs with id -1 or lower get the artist
        // text color.
        if (song.id > -1) {
            ((ArtistSongViewHolder) viewHolder).titleView.setTextColor(this.fragment.mainActivity.getResources().getColor(R.color.white));
        } else {
            ((ArtistSongViewHolder) viewHolder).titleView.setTextColor(this.fragment.mainActivity.getResources().getColor(R.color.color_text_artist));
        }
        ((ArtistSongViewHolder) viewHolder).titleView.setText(song.title);
        ((ArtistSongViewHolder) viewHolder).artistView.setText(song.artist);
        ((ArtistSongViewHolder) viewHolder).durationView.setText(MusicUtils.formatDuration(song.duration));
    }

    @Override
    public final int getItemCount() {
        return this.songs.size();
    }

    /**
     * Clamps the position to the list: below 0 gives the first song and past the end gives the
     * last, so with 5 songs position 7 returns index 4. The list must not be empty.
     */
    public final Song getSong(int i) {
        if (i < 0) {
            return this.songs.get(0);
        }
        if (i >= this.songs.size()) {
            return this.songs.get(this.songs.size() - 1);
        }
        return this.songs.get(i);
    }

}
