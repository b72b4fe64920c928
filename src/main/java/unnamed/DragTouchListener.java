/*
 * Starts dragging a queue row as soon as its drag handle is pressed, handing the row's holder to
 * the item touch helper of the playback screen's queue list.
 */
package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

final class DragTouchListener implements View.OnTouchListener {
    private QueueAdapter adapter;
    private QueueViewHolder holder;

    DragTouchListener(QueueAdapter adapter, QueueViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) ==
                MotionEvent.ACTION_DOWN) {
            PlaybackActivity.getQueueRecyclerView(adapter.activity).itemTouchHelper.startDrag(holder);
        }
        // Returning false leaves the touch unconsumed, so the handle's normal touch handling still
        // runs after the drag has started.
        return false;
    }
}
