package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;
import com.media.music.mp3player.download.player.music.R;

/**
 * Validates the url input, then adds a named stream and selects it.
 */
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
        // A true result from isValidUrl is treated as an error and shows invalid_url.
        if (PlayUrlActivity.isValidUrl(activity, this.urlInput)) {
            this.urlInput.setError(activity.getString(R.string.invalid_url));
        } else {
            PlayUrlActivity.setLastUrl(this.urlInput.getText().toString());
            String name = this.nameInput.getText().toString().length() == 0 ? activity.getString(R.string.unknown_stream) : this.nameInput.getText().toString();
            // The entry uses getCurrentUrl, which setLastUrl has just set to the typed text.
            StreamEntry entry = new StreamEntry(PlayUrlActivity.getCurrentUrl(), name);
            PlayUrlActivity.addStream(activity, entry);
            PlayUrlActivity.refreshList(activity);
            // Selects the last row, where refreshList is expected to place the new entry.
            activity.adapter.setSelectedIndex(PlayUrlActivity.getStreamEntries(activity).size() - 1);
            activity.streamList.setSelection(PlayUrlActivity.getStreamEntries(activity).size() - 1);
            this.dialog.dismiss();
        }
    }
}
