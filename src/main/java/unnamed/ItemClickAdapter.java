/*
 * Base RecyclerView adapter that holds one public click listener; dispatchItemClick drops the
 * click when no listener is set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public OnItemClickListener listener;

    protected void dispatchItemClick(int p, View v) {
        if (listener != null) {
            listener.onItemClick(p, v);
        }
    }
}
