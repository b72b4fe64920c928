package unnamed;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Section letter of a row for the fast scroller; the served FastScrollRecyclerView's own type.
 */
public interface SectionIndexer extends FastScrollRecyclerView.SectionedAdapter {
}
