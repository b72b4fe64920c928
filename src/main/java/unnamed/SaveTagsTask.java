/*
 * Writes the tag editor's five text fields to a song's metadata on a background thread and reports
 * the outcome on the main thread. saveTags reads the fields and the song from the dialog held by
 * the OK listener and passes them to ActivityHelper.updateSongMetadata. onPostExecute turns the
 * integer code it returns into a broadcast plus callback, or into a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

import java.util.HashMap;
import java.util.Map;

final class SaveTagsTask extends AsyncTask {

    private TagOkClickListener       okListener;
    private Activity activity;

    SaveTagsTask(TagOkClickListener okListener, Activity activity) {
        this.okListener = okListener;
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return saveTags();
    }

    @Override
    protected final void onPostExecute(Object outcome) {
        Integer result = (Integer) outcome;
        super.onPostExecute(result);
        // On 125, and only when a callback is set, an EDIT_TAGS broadcast carrying the song id is
        // sent and the callback runs. Without a callback, nothing is shown.
        if (result.intValue() == 125) {
            if (okListener.dialog.callback != null) {
                Intent i = new Intent("com.music.mp3player.musicplayer.EDIT_TAGS");
                i.putExtra("song_id", okListener.dialog.song.id);
                okListener.dialog.activity.sendBroadcast(i);
                try {
                    // An exception from the callback is logged and shown as the
                    // tags-edition-failed toast.
                    okListener.dialog.callback.onTagEdited();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(okListener.dialog.activity, okListener.dialog.activity.getString(R.string.tags_edition_failed), Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else if (result.intValue() == 126) {
            Toast.makeText(okListener.dialog.activity, okListener.dialog.activity.getString(R.string.not_support_change), Toast.LENGTH_SHORT).show();
        } else if (result.intValue() == 120) {
            Toast.makeText(okListener.dialog.activity, okListener.dialog.activity.getString(R.string.not_support_change_genre), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(okListener.dialog.activity, okListener.dialog.activity.getString(R.string.tags_edition_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a map keyed title, artist, album, track and genre from the untrimmed text of the
     * fields.
     */
    private Integer saveTags() {
        Integer result;
        try {
            Map<String, String> tags = new HashMap();
            tags.put("title", okListener.dialog.titleEdit.getText().toString());
            tags.put("artist", okListener.dialog.artistEdit.getText().toString());
            tags.put("album", okListener.dialog.albumEdit.getText().toString());
            tags.put("track", okListener.dialog.trackEdit.getText().toString());
            tags.put("genre", okListener.dialog.genreEdit.getText().toString());
            result = Integer.valueOf(ActivityHelper.updateSongMetadata(activity, okListener.dialog.song, tags));
        } catch (Exception e) {
            // Any exception while reading the fields or updating the metadata is reported as 126,
            // so it shows the not-supported toast.
            result = Integer.valueOf(126);
        }
        return result;
    }
}
