/*
 * Holder for the header row of HeaderRecyclerAdapter. A tap anywhere on the header calls the
 * owner's onHeaderClick; nothing happens while the listener is null. The listener is read at tap
 * time, so it may be set after the holder is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private HeaderRecyclerAdapter owner;

    public HeaderViewHolder(HeaderRecyclerAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        itemView.setOnClickListener(this);
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        if(this.owner.clickListener != null) {
            this.owner.clickListener.onHeaderClick();
        }
    }
}
