/*
 * Every button routes to this class's onClick, which closes the dialog and runs the listener only
 * for the positive button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

/**
 * Asks a yes/no question and calls its ConfirmActionListener on OK; given only a song, it shows
 * that song's properties.
 */
public final class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private ConfirmActionListener listener;

    public ConfirmDialog(Context context, String title, String message, ConfirmActionListener listener) {
        super(context);
        this.listener = listener;
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
    }

    /**
     * This form leaves listener null and adds only an OK button, so tapping it just closes the
     * dialog.
     */
    public ConfirmDialog(Context context, Song song) {
        super(context);
        setTitle(R.string.menu_properties);
        // Each line pairs a reused string resource label with one field of the song. The duration
        // goes through MusicUtils.formatDuration; the other fields are shown as stored, so a null
        // field appears as the text null.
        setMessage(context.getString(R.string.menu_sort_by_title) + ": " + song.title + "\n"
                + context.getString(R.string.menu_sort_by_artist) + ": " + song.artist + "\n"
                + context.getString(R.string.menu_sort_by_album) + ": " + song.album + "\n"
                + context.getString(R.string.properties_duration) + ": " + MusicUtils.formatDuration(song.duration) + "\n"
                + context.getString(R.string.properties_path) + ": " + song.path);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
        if (which == BUTTON_POSITIVE && listener != null) {
            listener.onConfirm();
        }
    }
}
