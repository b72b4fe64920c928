/*
 * Base adapter that can place one header row at position 0 ahead of the subclass's data rows.
 * Subclasses provide the data views through the abstract create, bind and count methods, using
 * positions counted within their own data. Whenever headerView is set, this class shifts positions
 * down by one, both when binding and when dispatching clicks.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends ItemClickAdapter<VH> {
    public HeaderClickListener clickListener;
    private View headerView;
    /**
     * Set only by setHeaderView; getItemViewType reports the header type only while it is true.
     */
    private boolean headerShown;
    /**
     * Public switch; when false, the header type falls through to createDataViewHolder.
     */
    public boolean headerEnabled;

    public HeaderRecyclerAdapter() {
        super();
        this.headerShown = false;
        this.headerEnabled = true;
    }

    public final void setHeaderView(View view) {
        this.headerView = view;
        this.headerShown = true;
        // A full refresh is needed because adding the header shifts every data row by one
        // position.
        this.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // 433 is the header view type
        if(viewType == 433 && this.headerEnabled) {
            if(this.headerView == null) {
                this.headerView = LayoutInflater.from(parent.getContext()).inflate(0, parent, false);
            }

            // The cast is unchecked because HeaderViewHolder is not known to be a VH.
            return (VH) new HeaderViewHolder(this, this.headerView);
        }

        return this.createDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // With a header set, position 0 is the header and nothing is bound; otherwise adapter
        // position 3 becomes data position 2. Without a header, positions pass through unchanged.
        if(position > 0 || this.headerView == null) {
            this.bindDataViewHolder(holder, position - (this.headerView != null ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        int count = this.getDataCount();
        // For example, 5 data rows plus a set header give 6 items.
        return (this.headerView == null ? 0 : 1) + count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only after setHeaderView, gets the header type 433; every other row
        // is type 0.
        return position == 0 && this.headerShown ? 433 : 0;
    }

    public abstract VH createDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindDataViewHolder(VH holder, int position);

    public abstract int getDataCount();

    @Override
    protected final void dispatchItemClick(int position, View view) {
        // Applies the same one-row shift as binding, so click receivers get data positions.
        super.dispatchItemClick(position - (this.headerView != null ? 1 : 0), view);
    }
}
