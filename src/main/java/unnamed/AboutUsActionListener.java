package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.AboutUsActivity;

/**
 * Click handler for a view on the about screen; the work is done by AboutUsHelper.openWebsite.
 */
public final class AboutUsActionListener implements View.OnClickListener {
    private AboutUsActivity activity;

    public AboutUsActionListener(AboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    public final void onClick(View view) {
        AboutUsHelper.openWebsite(this.activity);
    }
}
