/*
 * Holds the views of one song row and handles taps on it. A tap on the row body plays the artist's
 * whole song list starting at this row's position. The more button opens the song's popup menu
 * through SongMoreClickListener. The adapter reads the view fields to bind data, and the menu
 * listeners use the fragment and more button to reach the screen and anchor the popup.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

final class ArtistSongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ArtistSongViewHolder(ArtistFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        titleView = (TextView) itemView.findViewById(R.id.title);
        artistView = (TextView) itemView.findViewById(R.id.artist);
        durationView = (TextView) itemView.findViewById(R.id.duration);
        moreButton = (ImageView) itemView.findViewById(R.id.action_more);
        View playButton = itemView.findViewById(R.id.item_Playing);
        View itemBtn = itemView.findViewById(R.id.item_view);
        itemBtn.setOnClickListener(this);
        moreButton.setOnClickListener(new SongMoreClickListener(this, fragment));
    }

    final ArtistFragment fragment;
    final TextView titleView;
    final TextView artistView;
    final TextView durationView;
    final ImageView moreButton;

    @Override
    public final void onClick(View view) {
        // getAdapterPosition gives the row's current index in the adapter, which is the same list
        // passed to playSongs; it is -1 while the row is being removed.
        int position = getAdapterPosition();
        switch (view.getId()) {
            case R.id.item_view:
                if (this.fragment.mainActivity != null) {
                    MainActivity activity = this.fragment.mainActivity;
                    List<Song> list = this.fragment.adapter.songs;
                    activity.playSongs(list, position);
                    return;
                }
                return;
            default:
            	break;
        }
    }

}
