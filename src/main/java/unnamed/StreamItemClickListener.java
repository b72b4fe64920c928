/*
 * Plays a tapped stream row by making its URL current and starting playback, then highlights the
 * row at the position captured when the row view was built.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

final class StreamItemClickListener implements View.OnClickListener {

    private StreamListAdapter adapter;
    private StreamEntry stream;
    private int position;

    StreamItemClickListener(StreamListAdapter streamListAdapter, StreamEntry stream, int position) {
        this.adapter = streamListAdapter;
        this.stream = stream;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        PlayUrlActivity.setCurrentUrl(stream.url);
        PlayUrlActivity.playCurrentStream(adapter.activity);
        // Runs after playCurrentStream so the highlight is set on the refreshed list.
        adapter.setSelectedIndex(position);
    }
}
