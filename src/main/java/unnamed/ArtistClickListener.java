/*
 * Opens the detail screen for a tapped artist row: it looks up the adapter's artist at that
 * position and, if there is one, replaces the list fragment with an artist fragment, passing no
 * shared elements.
 */
package unnamed;

import android.support.v4.util.Pair;
import android.view.View;

final class ArtistClickListener implements OnItemClickListener {
    private ArtistListFragment fragment;

    ArtistClickListener(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int i, View view) {
        ArtistItem artist = fragment.adapter.getArtist(i);
        if (artist != null) {
            ArtistFragment detail = ArtistFragment.newInstance(artist);
            ActivityHelper.replaceWithSharedElements(
fragment.getActivity(), fragment, detail, new Pair[0]);
        }
    }
}
