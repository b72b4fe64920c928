package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.media.music.mp3player.download.player.music.R;

/**
 * How to use the cutter. Shown on its own on the first launches, where "don't show again" stores
 * Show_Guide (read by ActivityHelper.shouldShowGuide); opened from the guide button without that box.
 */
public final class GuideDialog extends Dialog {
    private final boolean fromButton;

    public GuideDialog(Activity activity, boolean fromButton) {
        super(activity);
        this.fromButton = fromButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        setTitle(R.string.guide_title);
        final CheckBox dontShow = (CheckBox) findViewById(R.id.cb_dont_show_guide);
        // The box shows only when the guide opens by itself. From the button it is hidden, so
        // closing never stores the flag.
        dontShow.setVisibility(this.fromButton ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_close_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dontShow.isChecked()) {
                    // Only true is ever written here. Mode 0 is MODE_PRIVATE. The key and file
                    // must match what ActivityHelper.shouldShowGuide reads.
                    getContext().getSharedPreferences("ringtonemaker_preference", 0).edit().putBoolean("Show_Guide", true).apply();
                }
                dismiss();
            }
        });
    }
}
