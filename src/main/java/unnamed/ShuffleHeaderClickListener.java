/*
 * Tapping the header passes the adapter's full song list to playSongs with its flag set, and does
 * nothing once the fragment is detached.
 */
package unnamed;

final class ShuffleHeaderClickListener implements HeaderClickListener {

    private SongListFragment fragment;

    ShuffleHeaderClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHeaderClick() {
        if (fragment.mainActivity != null) {
            fragment.mainActivity.playSongs(fragment.songAdapter.songs, true);
        }
    }
}
