/*
 * Starts playback of every song in the artist list when the shuffle button is clicked, calling
 * playSongs with true as its second argument. The adapter's list is read at click time, so
 * playback uses whatever the last load put there. Nothing happens before mainActivity is set, or
 * for any other view.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.List;

final class ArtistShuffleClickListener implements View.OnClickListener {
    ArtistShuffleClickListener(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    private ArtistFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_shuffle:
                if (this.fragment.mainActivity != null) {
                    MainActivity activity = this.fragment.mainActivity;
                    List<Song> list = this.fragment.adapter.songs;
                    activity.playSongs(list, true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
