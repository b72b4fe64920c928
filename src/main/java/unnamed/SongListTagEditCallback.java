/*
 * After a tag edit succeeds, shows a confirmation toast and reloads the fragment's list, so the
 * edited tags show up.
 */
package unnamed;

import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

final class SongListTagEditCallback implements TagEditedCallback {

    private SongListFragment fragment;

    SongListTagEditCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTagEdited() {
        Toast.makeText(fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();
        fragment.refresh();
    }
}
