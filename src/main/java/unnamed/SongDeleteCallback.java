/*
 * Runs once the user confirms deleting a song from the search results. A failed or impossible
 * delete shows a cannot-delete toast. A successful one clears the player's current song if it was
 * the deleted one, then shows a success toast. Either way, the search re-runs with the current
 * filter, so the list reflects the result.
 */
package unnamed;

import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.SearchActivity;
import com.media.music.mp3player.download.player.music.model.Song;

final class SongDeleteCallback implements ConfirmActionListener {
    private Song song;
    private SearchItemMenuItemListener menuListener;

    SongDeleteCallback(SearchItemMenuItemListener menuListener, Song song) {
        super();
        this.menuListener = menuListener;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        SearchActivity activity = this.menuListener.menuHolder.holder.activity;
        Song target = this.song;
        // A null song short-circuits before deleteSong, which otherwise reports success as a
        // boolean.
        if(target == null || !SongLibrary.getInstance(activity).deleteSong(target)) {
            Toast.makeText(activity, activity.getString(R.string.cannot_delete_file), Toast.LENGTH_SHORT).show();
        }
        else {
            // Songs are matched by id, and only when a current song exists; the player then clears
            // it.
            if(activity.playbackService.currentSong != null && target.id == activity.playbackService.currentSong.id) {
                activity.playbackService.clearCurrent(true);
            }

            Toast.makeText(activity, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        }

        // Runs after both outcomes, refreshing the results with the stored filter text.
        SearchActivity.searchFor(this.menuListener.menuHolder.holder.activity, SearchActivity.getFilterText(this
                .menuListener.menuHolder.holder.activity));
    }
}
