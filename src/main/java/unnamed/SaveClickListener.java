/*
 * Save button handler that checks both time fields before opening the save dialog. An empty start
 * shows start_time_empty, otherwise an empty end shows end_time_empty, and only when both hold
 * text is showSaveDialog called.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class SaveClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public SaveClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        // Because the text is trimmed, a field of spaces counts as empty. Start is checked first,
        // so one click shows at most one toast.
        if (RingtoneEditActivity.getStartText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.start_time_empty),
                    Toast.LENGTH_SHORT).show();
        } else if (RingtoneEditActivity.getEndText(activity).getText().toString().trim().equals("")) {
            Toast.makeText(activity, activity.getString(R.string.end_time_empty),
                    Toast.LENGTH_SHORT).show();
        } else {
            RingtoneEditActivity.showSaveDialog(activity);
        }
    }
}
