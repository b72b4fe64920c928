/*
 * Click handler that opens the privacy_policy_url string resource with an ACTION_VIEW intent; if
 * no installed app can view it, startActivity throws ActivityNotFoundException.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.media.music.mp3player.download.player.music.AboutUsActivity;
import com.media.music.mp3player.download.player.music.R;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    private AboutUsActivity activity;

    public PrivacyPolicyClickListener(AboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    public final void onClick(View view) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getString(R.string.privacy_policy_url))));
    }
}
