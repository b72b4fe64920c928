/*
 * Receives a row's adapter position and the tapped view from ItemClickAdapter.dispatchItemClick.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int p, View itemView);
}
