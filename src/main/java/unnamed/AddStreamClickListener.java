/*
 * Checks the URL typed into the add-stream dialog. If the check passes, it adds the URL as a new
 * stream, starts playing it, highlights the new last row and closes the dialog. If the check
 * fails, the error is shown on the URL field and the dialog stays open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;
import com.media.music.mp3player.download.player.music.R;

public final class AddStreamClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    private EditText urlInput;
    private EditText nameInput;
    private Dialog dialog;

    public AddStreamClickListener(PlayUrlActivity activity, EditText urlInput, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.urlInput = urlInput;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A true result from isInvalidUrl shows invalid_url.
        if (PlayUrlActivity.isInvalidUrl(activity, this.urlInput)) {
            this.urlInput.setError(activity.getString(R.string.invalid_url));
        } else {
            PlayUrlActivity.setCurrentUrl(this.urlInput.getText().toString());
            // Only an empty field, of length 0, gets the unknown_stream label; text of spaces
            // alone, such as "  ", is kept as typed.
            String name = this.nameInput.getText().toString().length() == 0 ? activity.getString(R.string.unknown_stream) : this.nameInput.getText().toString();
            // The entry uses getCurrentUrl, which setCurrentUrl has just set to the typed text.
            StreamEntry entry = new StreamEntry(PlayUrlActivity.getCurrentUrl(), name);
            PlayUrlActivity.addStream(activity, entry);
            PlayUrlActivity.playCurrentStream(activity);
            // Selects the last row, where addStream has placed the new entry.
            activity.streamAdapter.setSelectedIndex(PlayUrlActivity.getStreams(activity).size() - 1);
            // Scrolls to the same last index as the highlight; with three streams both calls use
            // index 2.
            activity.streamListView.setSelection(PlayUrlActivity.getStreams(activity).size() - 1);
            this.dialog.dismiss();
        }
    }
}
