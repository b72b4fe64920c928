/*
 * Handles the shuffle button on the album detail screen: it passes every song in the fragment's
 * adapter to playSongs with true, but only while the fragment has an activity. Other view ids are
 * ignored.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.R;

final class ShuffleClickListener implements View.OnClickListener {
    private AlbumDetailFragment fragment;

    ShuffleClickListener(AlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.shuffle_fab:
                if (fragment.activity != null) {
                    fragment.activity.playSongs(fragment.adapter.songs, true);

                }
                break;
            default:
                break;
        }
    }
}
