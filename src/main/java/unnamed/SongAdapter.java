/*
 * Lists songs with title, artist and formatted duration, and highlights and animates the row of
 * the song MainActivity's player is playing. Each bind reads the player state through
 * MainActivity.getInstance, so a row's highlight changes only when the row is rebound. Section
 * letters feed the fast-scroll bubble, and getViewTypeHeight gives the scroller one fixed row
 * height. setSongs swaps the list and redraws every row.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.Collections;
import java.util.List;

public final class SongAdapter extends HeaderRecyclerAdapter implements FastScrollRecyclerView.MeasurableAdapter, FastScrollRecyclerView.SectionedAdapter {

    public List<Song> songs;
    private final Activity activity;
    /**
     * When true, getSectionName returns "" for every position.
     */
    private boolean hideSections;
    /**
     * Written on each bind from the player and used only for the comparison in that same bind.
     */
    private Song currentSong;

    public SongAdapter(Activity activity, boolean hideSections) {
        this.songs = Collections.emptyList();
        this.activity = activity;
        this.hideSections = hideSections;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false);
        return new SongRowViewHolder(this, itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int p) {
        SongRowViewHolder viewHolder = (SongRowViewHolder) holder;

        MainActivity mainActivity = MainActivity.getInstance();

        // With no MainActivity instance the bind does nothing, so a recycled holder keeps whatever
        // it last showed.
        if (mainActivity != null) {
            Song song = getSong(p);
            viewHolder.titleText.setText(song.title);
            viewHolder.artistText.setText(song.artist);
            viewHolder.durationText.setText(MusicUtils.formatDuration(song.duration));

            MainActivity actMain = MainActivity.getInstance();
            // Null when there is no player. Songs with id -1 or below match the current song by
            // title, others by id, so a library song with id 7 is highlighted only when the
            // current song's id is also 7.
            currentSong = actMain.player == null ? null : actMain.player.currentSong;

            // highlight the row of the song that is currently playing
            if (currentSong != null && ((song.id <= -1 && song.title.equals(currentSong.title)) || (song.id > -1 && currentSong.id == song.id))) {
                MainActivity actPlaying = MainActivity.getInstance();
                // A current song that is paused falls through to the normal styling below.
                if (actPlaying.player != null && actPlaying.player.playing) {
                    viewHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.color_text_song_select));
                    viewHolder.artistText.setTextColor(this.activity.getResources().getColor(R.color.color_text_artist_select));
                    viewHolder.durationText.setTextColor(this.activity.getResources().getColor(R.color.color_text_artist_select));
                    viewHolder.playingIcon.setVisibility(View.VISIBLE);
                    viewHolder.playingIcon.setBackgroundResource(R.drawable.animation_playing);
                    ((AnimationDrawable) viewHolder.playingIcon.getBackground()).start();
                    // Returning here skips the resets below, so only non-playing rows get their
                    // colours restored.
                    return;
                }
            }

            if (song.id <= -1) {
                viewHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.color_text_artist));
            } else {
                viewHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
            }

            viewHolder.artistText.setTextColor(this.activity.getResources().getColor(R.color.color_text_artist));
            viewHolder.durationText.setTextColor(this.activity.getResources().getColor(R.color.color_text_artist));
            // Clearing the background and hiding the icon removes any playing animation a recycled
            // holder may still carry.
            viewHolder.playingIcon.setBackground(null);
            viewHolder.playingIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Out-of-range positions fall back to the last song; null only when the list is empty.
     */
    public Song getSong(int p) {
        Song song;
        try {
            song = songs.get(p);
            return song;
        } catch (Exception e) {
            e.printStackTrace();
            if (this.songs.size() - 1 >= 0) {
                song = songs.get(this.songs.size() - 1);
            } else {
                song = null;
            }
            return song;
        }
    }

    @Override
    public int getDataCount() {
        return songs.size();
    }

    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int viewType) {

        // Every view type reports the same header-height dimension, so the fast scroller measures
        // all rows at one height.
        return recyclerView.getResources().getDimensionPixelSize(R.dimen.list_item_header_height);
    }

    @Override
    public String getSectionName(int position) {
        // The scroller passes adapter positions: position 0 is the shuffle header, song i is at
        // i + 1.
        if (hideSections || position < 1 || position > songs.size()) {
            return "";
        }
        // Example: position 3 reads songs.get(2), and a title "abba" gives "A".
        return String.valueOf(songs.get(position - 1).title.charAt(0)).toUpperCase();

    }
}
