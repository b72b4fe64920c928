/*
 * Renames a saved stream from the edit dialog. The typed name, or unknown_stream when the field is
 * empty, is written into the type column of the table_stream row that matches the stream's URL.
 * The list is then refreshed and the dialog closed.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;
import com.media.music.mp3player.download.player.music.R;

public final class SaveStreamClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    private EditText textInput;
    private StreamEntry stream;
    private Dialog dialog;

    public SaveStreamClickListener(PlayUrlActivity activity, EditText textInput, StreamEntry stream, Dialog dialog) {
        this.activity = activity;
        this.textInput = textInput;
        this.stream = stream;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String name = this.textInput.getText().toString().length() == 0 ? activity.getString(R.string.unknown_stream) : this.textInput.getText().toString();
        StreamStore streamStore = PlayUrlActivity.getStreamStore(activity);
        // A new entry carries the URL and the new name; the original stream object is changed only
        // in favourites mode.
        StreamEntry entry = new StreamEntry(stream.url, name);

        SQLiteDatabase db = streamStore.openDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("type", entry.type);
            values.put("url_stream", entry.url);
            // Rows are matched by URL, so every row with that URL takes the new name; if the store
            // cannot open, nothing is written but the list is still refreshed.
            db.update("table_stream", values,
                    "url_stream = ?",
                    new String[]{String.valueOf(entry.url)});
            streamStore.closeDatabase();
        }
        // Reloads from the store so the list reflects the saved row; the favourites view keeps its
        // rows and only takes the new name.
        if (PlayUrlActivity.isFavouritesMode(activity)) {
            stream.type = entry.type;
        } else {
            PlayUrlActivity.setStreams(activity, PlayUrlActivity.getStreamStore(activity).getStreams());
        }
        activity.streamAdapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
