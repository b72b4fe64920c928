/*
 * Row view for the playback queue: it finds the title, artist and drag handle views and handles
 * clicks on the song info area and on the delete button. A song info click plays that queue entry
 * through the playback service. A delete click removes the song from the service, updates the
 * adapter and closes the screen once the list is empty. Either click is ignored without a bound
 * service or with a stale position.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;
import com.media.music.mp3player.download.player.music.model.Song;

public final class QueueViewHolder extends BaseViewHolder implements View.OnClickListener {
    TextView titleView;
    TextView artistView;
    ImageView dragImageView;
    View itemView;
    private PlaybackActivity activity;

    public QueueViewHolder(PlaybackActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        titleView = (TextView) itemView.findViewById(R.id.title);
        artistView = (TextView) itemView.findViewById(R.id.artist);
        dragImageView = (ImageView) itemView.findViewById(R.id.img_drag_item);

        View songInfo = itemView.findViewById(R.id.song_info);
        songInfo.setOnClickListener(this);
        View deleteButton = itemView.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        if (PlaybackActivity.getPlaybackService(activity) == null) {
            return;
        }

        // getAdapterPosition returns -1 when the holder no longer stands for a row, for example
        // during a removal animation, so such clicks are dropped.
        int position = getAdapterPosition();
        if (position < 0 || position >= PlaybackActivity.getQueueAdapter(activity).getItemCount()) {
            return;
        }
        Song song;
        PlaybackService playbackService;
        switch (view.getId()) {
            case R.id.song_info:
                // play the clicked queue item
                playbackService = PlaybackActivity.getPlaybackService(activity);
                // The service's queue size is checked separately from the adapter's count, as the
                // adapter's list need not be the same list as the queue.
                if (position >= playbackService.queue.size()) {
                    break;
                }

                try {
                    song = playbackService.queue.get(position);
                } catch (Exception e) {
                    // If the lookup throws, the last queue entry is played instead.
                    song = playbackService.queue.get(playbackService.queue.size() - 1);
                }
                // In shuffle mode the clicked song is made current at index 0 before reshuffle
                // runs, and playback then starts through playCurrentSong.
                if (playbackService.shuffleEnabled) {
                    playbackService.currentIndex = 0;
                    playbackService.currentSong = song;
                    playbackService.reshuffle();
                    playbackService.playCurrentSong();
                } else {
                    playbackService.currentIndex = playbackService.queue.indexOf(song);
                    // Reference comparison: a different song is made current before playing, while
                    // clicking the song that is already current sets active and plays it again
                    // through playCurrentSong.
                    if (song != playbackService.currentSong) {
                        playbackService.currentSong = song;
                        Log.d(PlaybackService.class.getSimpleName(),
                                "current song " + playbackService.currentSong.title);
                        playbackService.playCurrentSong();
                    } else {
                        playbackService.active = true;
                        playbackService.playCurrentSong();
                    }
                }

                break;
            case R.id.delete_button:
                final QueueAdapter adapter = PlaybackActivity.getQueueAdapter(activity);
                // The song is taken from the adapter's list and stays null if that list is null.
                // After removal, the adapter is re-pointed at the service's queue.
                song = null;
                if (adapter.songs != null) {
                    // position is the adapter's position, so the song comes from the list this row
                    // was bound from.
                    song = adapter.songs.get(position);
                }
                PlaybackActivity.getPlaybackService(activity).removeSong(song);
                if (PlaybackActivity.getQueueAdapter(activity).getItemCount() > 0) {
                    QueueAdapter queueAdapter = PlaybackActivity.getQueueAdapter(activity);
                    queueAdapter.songs = PlaybackActivity.getPlaybackService(activity).queue;
                    queueAdapter.notifyDataSetChanged();
                }

                // notifyItemRemoved is sent whether or not the adapter was re-pointed above.
                PlaybackActivity.getQueueAdapter(activity).notifyItemRemoved(position);

                // The count is read after the removal; e.g. deleting the only row leaves 0 and
                // finishes the activity.
                if (PlaybackActivity.getQueueAdapter(activity).getItemCount() == 0) {
                    activity.finish();
                }

                break;
            default:
                break;
        }
    }
}
