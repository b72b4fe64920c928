package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag as soon as the handle is pressed down; returns false so the
 * event keeps propagating.
 */
final class SongTouchListener implements View.OnTouchListener {
    private PlaylistSongsAdapter adapter;
    private PlaylistSongViewHolder holder;

    SongTouchListener(PlaylistSongsAdapter adapter, PlaylistSongViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            this.adapter.fragment.setDragging(true);
            this.adapter.fragment.recyclerView.itemTouchHelper.startDrag(this.holder);
        }
        return false;
    }
}
