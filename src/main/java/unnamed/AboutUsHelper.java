package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.media.music.mp3player.download.player.music.AboutUsActivity;
import com.media.music.mp3player.download.player.music.R;

/**
 * The about screen's app_website line ("Try our new app"): opens the website of the new app
 * (string app_website_url) in whatever app views it.
 */
public final class AboutUsHelper {
    /**
     * Static helper only; no instances.
     */
    private AboutUsHelper() {
    }

    public static void openWebsite(AboutUsActivity activity) {
        // The URL is read from the string resource each time, so it follows the current resources.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_website_url))));
    }
}
