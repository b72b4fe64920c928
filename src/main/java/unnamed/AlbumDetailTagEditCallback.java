/*
 * After a tag edit succeeds, shows a short success toast and, if the album detail fragment already
 * has an adapter, redraws its list so the edited values appear.
 */
package unnamed;

import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

final class AlbumDetailTagEditCallback implements TagEditedCallback {
    private AlbumDetailFragment fragment;

    AlbumDetailTagEditCallback(AlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTagEdited() {
        Toast.makeText(fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
