/*
 * Adapter for the playback screen's queue list. It binds each song's title and artist, marks the
 * row at selectedPosition as selected, colours the row of the song now playing, and gives each
 * drag handle a listener that starts a drag. After a drag it finds the current song in the
 * service's queue again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;
import com.media.music.mp3player.download.player.music.custom.dragrecyclerview.DragRecyclerView;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

public final class QueueAdapter extends BaseListAdapter implements DragRecyclerView.OnItemMovedListener {
    public final PlaybackActivity activity;
    /**
     * -1 selects no row, since adapter positions start at 0.
     */
    public int selectedPosition = -1;
    /**
     * Public and replaced by QueueViewHolder with the service's queue after a delete; getItemCount
     * treats null as an empty list.
     */
    public List<Song> songs;

    public QueueAdapter(PlaybackActivity activity, List<Song> songs) {
        super(songs);
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.queue_item, parent, false);
        return new QueueViewHolder(activity, v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueViewHolder viewHolder = (QueueViewHolder) holder;
        Song song = songs.get(position);
        // Selection is set both ways because holders are recycled, and a reused row would
        // otherwise keep the selection of the row it showed before.
        if (position == selectedPosition) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }
        // Songs with an id of -1 or below are matched to the current song by title, others by id;
        // e.g. two entries with id -1 and the same title both get the highlight. The service must
        // be bound and active and have a current song.
        if (PlaybackActivity.getPlaybackService(activity) != null &&
                PlaybackActivity.getPlaybackService(activity).currentSong != null &&
                ((song.id <= -1 && song.title.equals(PlaybackActivity.getPlaybackService(activity).
                        currentSong.title)) || (song.id > -1 &&
                        PlaybackActivity.getPlaybackService(activity).currentSong.id == song.id)) &&
                PlaybackActivity.getPlaybackService(activity).active) {
            viewHolder.titleView.setTextColor(activity.getResources().
                    getColor(R.color.color_text_song_select));
            viewHolder.artistView.setTextColor(activity.getResources().
                    getColor(R.color.color_text_artist_select));

        } else {
            viewHolder.titleView.setTextColor(activity.getResources().
                    getColor(R.color.white));
            viewHolder.artistView.setTextColor(activity.getResources().
                    getColor(R.color.color_text_artist));
        }

        viewHolder.titleView.setText(song.title);
        viewHolder.artistView.setText(song.artist);
        // A new listener is set on every bind, replacing the one from any earlier bind of this
        // recycled holder.
        viewHolder.dragImageView.setOnTouchListener(new DragTouchListener(this, viewHolder));
    }

    // A dragged row has moved in the service's queue: the playing song keeps its index there.
    @Override
    public final void onItemMoved(int from, int to) {
        PlaybackService service = PlaybackActivity.getPlaybackService(activity);
        if (service != null && service.currentSong != null) {
            // The queue is read after the move, and from and to are not used; if the current song
            // is no longer in the queue, indexOf gives -1, which also clears the row selection.
            service.currentIndex = service.queue.indexOf(service.currentSong);
            selectedPosition = service.currentIndex;
        }
    }

    @Override
    public final int getItemCount() {
        return songs == null ? 0 : songs.size();
    }
}
