/*
 * Holds the title and artist TextViews and the root view of one music_picker_list_item row, looked
 * up once so binding does not search the row again; the activity argument is not stored.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.ChooseSongActivity;
import com.media.music.mp3player.download.player.music.R;

public final class SongPickerViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView artistView;
    TextView titleView;

    public SongPickerViewHolder(ChooseSongActivity chooseSongActivity, View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.artistView = (TextView) view.findViewById(R.id.artist);
        this.rootView = view;
    }
}
