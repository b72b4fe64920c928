package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a {@link BaseListAdapter}.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adds nothing to ViewHolder; it only marks rows of these adapters.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
