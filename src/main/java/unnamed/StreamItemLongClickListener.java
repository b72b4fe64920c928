/*
 * Opens the edit dialog for the pressed stream. Returning true marks the long press as consumed,
 * so no ordinary click follows.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

final class StreamItemLongClickListener implements View.OnLongClickListener {
    private StreamListAdapter adapter;
    private StreamEntry stream;

    StreamItemLongClickListener(StreamListAdapter streamListAdapter, StreamEntry stream) {
        this.adapter = streamListAdapter;
        this.stream = stream;
    }

    @Override
    public final boolean onLongClick(View v) {
        PlayUrlActivity.showEditStreamDialog(adapter.activity, stream);
        return true;
    }
}
