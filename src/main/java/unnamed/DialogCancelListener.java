/*
 * Dismisses the dialog given to the constructor when the view is clicked; the activity argument is
 * not stored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

public final class DialogCancelListener implements View.OnClickListener {
    private Dialog dialog;

    public DialogCancelListener(PlayUrlActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
