package unnamed;

/**
 * Receives taps on the header row of a HeaderRecyclerAdapter.
 */
public interface HeaderClickListener {
    /**
     * Called on each tap of the header row; no position is passed.
     */
    void onHeaderClick();
}
