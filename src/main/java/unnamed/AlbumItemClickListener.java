/*
 * Routes a click on an album grid item: a click on the item's menu button opens the album menu,
 * and any other click opens the album's detail screen with the artwork as a shared-element
 * transition. The album is looked up by position through the fragment's adapter, and a null album
 * makes the click do nothing.
 */
package unnamed;

import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.media.music.mp3player.download.player.music.R;

final class AlbumItemClickListener implements OnItemClickListener {
    AlbumItemClickListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }
    private AlbumListFragment fragment;

    @Override
    public final void onItemClick(int position, View view) {
        Album album = fragment.adapter.getAlbum(position);
        if (album != null) {
            switch (view.getId()) {
                case R.id.menu_button:
                    AlbumListFragment.showAlbumMenu(fragment, position, view);
                    return;
                default:
                    // Any failure while building or showing the detail screen is only printed, so
                    // the click leaves the current screen as it is.
                    try {
                        AlbumDetailFragment bundle = AlbumDetailFragment.fromAlbum(album);
                        ImageView artwork = (ImageView) view.findViewById(R.id.album_artwork);
                        // The view gets the same transition name that is passed in the pair below,
                        // so the two agree when the transition is set up.
                        ViewCompat.setTransitionName(artwork, "album_artwork");
                        ActivityHelper.replaceWithSharedElements(fragment.getActivity(),
                                fragment, bundle, new Pair<View, String>
                                        (artwork, "album_artwork"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }

    }
}
