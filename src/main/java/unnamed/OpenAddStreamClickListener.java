/*
 * Passes a click to PlayUrlActivity.openAddStreamDialog, using the activity saved at construction,
 * and keeps no other state.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

/**
 * Opens the dialog for adding a new stream.
 */
public final class OpenAddStreamClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    public OpenAddStreamClickListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PlayUrlActivity.openAddStreamDialog(activity);
    }
}
