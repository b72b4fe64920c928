/*
 * Checks that the about screen shows the app name and version text, and that the privacy policy
 * and website entries each start a VIEW intent for their own URL string.
 */
package com.media.music.mp3player.download.player.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsNameAndVersionAndOpensTheLinks() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.project_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        activity.findViewById(R.id.privacy_policy).performClick();
        // getNextStartedActivity takes the intents in order, so this is the one started by the
        // privacy policy click and the next call gets the website's.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), privacy.getDataString());

        activity.findViewById(R.id.app_website).performClick();
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(activity.getString(R.string.app_website_url), website.getDataString());
    }
}
