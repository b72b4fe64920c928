/*
 * Click listener for the ringtone editor's cancel control that closes the editor by finishing its
 * activity and doing nothing else.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class CancelClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public CancelClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        activity.finish();
    }
}
