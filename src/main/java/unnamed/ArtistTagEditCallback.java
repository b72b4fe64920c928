/*
 * Runs after a song's tags are saved from the artist screen: shows a success toast and redraws the
 * list from the adapter's current data, without reloading songs.
 */
package unnamed;

import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

final class ArtistTagEditCallback implements TagEditedCallback {
    ArtistTagEditCallback(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    private ArtistFragment fragment;

    @Override
    public final void onTagEdited() {
        Toast.makeText(this.fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
