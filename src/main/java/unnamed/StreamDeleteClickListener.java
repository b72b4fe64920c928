/*
 * Deletes a stream row from the list. It first drops the entry from the activity's in-memory list.
 * Then it either clears the entry's favourite flag, in favourites mode, or deletes its
 * table_stream rows by URL, in the full list. Finally it refreshes the adapter and the favourite
 * indicator.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

final class StreamDeleteClickListener implements View.OnClickListener {
    private StreamListAdapter adapter;
    private StreamEntry stream;

    StreamDeleteClickListener(StreamListAdapter streamListAdapter, StreamEntry stream) {
        this.adapter = streamListAdapter;
        this.stream = stream;
    }

    @Override
    public final void onClick(View v) {
        PlayUrlActivity.getStreams(adapter.activity).remove(stream);
        // In favourites mode the row stays in the table and only stops being a favourite; from the
        // full list it is removed from storage.
        if (PlayUrlActivity.isFavouritesMode(adapter.activity)) {
            PlayUrlActivity.getStreamStore(adapter.activity).setFavourite(stream.url, false);
        } else {
            StreamStore streamStore = PlayUrlActivity.getStreamStore(adapter.activity);

            SQLiteDatabase db = streamStore.openDatabase();
            if (db != null) {
                db.delete("table_stream",
                        "url_stream = ?",
                        new String[]{String.valueOf(stream.url)});
                streamStore.closeDatabase();
            }
        }
        adapter.activity.streamAdapter.notifyDataSetChanged();
        PlayUrlActivity.refreshFavourite(adapter.activity);
    }
}
