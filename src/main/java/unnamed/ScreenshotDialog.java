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
     * Held only in this field, so it is lost if the fragment is recreated.
     */
    Bitmap screenshot;

    /**
     * The bitmap comes through the constructor, not arguments; recreation uses the no-argument
     * constructor, which this class does not declare.
     */
    public ScreenshotDialog(Bitmap screenshot) {
        this.screenshot = screenshot;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

}
