package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

/**
 * Delegates a refresh click straight to the activity.
 */
public final class PlayUrlRefreshClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    public PlayUrlRefreshClickListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PlayUrlActivity.openAddStreamDialog(activity);
    }
}
