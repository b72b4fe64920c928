package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.media.music.mp3player.download.player.music.R;

/**
 * Previews a screenshot with options to share or close.
 */
public final class ScreenshotDialog extends DialogFragment {

    /**
     * Held only in this field: the retained fragment keeps it through a rotation, but a restored
     * process brings the dialog back without it.
     */
    Bitmap screenshot;

    /** The fragment manager restores the dialog through this constructor. */
    public ScreenshotDialog() {
    }

    /**
     * Keeps a copy: the captured bitmap is the screen's drawing cache, which is recycled when that
     * screen goes.
     */
    public ScreenshotDialog(Bitmap screenshot) {
        this.screenshot = screenshot.copy(screenshot.getConfig(), false);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_screen_shot_dialog, null);
        builder.setView(view);
        ((ImageView) view.findViewById(R.id.screen_shot)).setImageBitmap(this.screenshot);
        view.findViewById(R.id.action_cancel).setOnClickListener(new ScreenshotCancelClickListener(this));
        view.findViewById(R.id.action_share).setOnClickListener(new ShareClickListener(this));
        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        // The old window's dismissal would otherwise remove the retained dialog after a rotation.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
