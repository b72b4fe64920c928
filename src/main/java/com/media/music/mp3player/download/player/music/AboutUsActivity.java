/*
 * Shows the app's about screen. On creation it inflates the layout and applies the shared
 * background theme. It then sets up a toolbar with an up arrow and fills in the app name and a
 * version line. A bold, italic, underlined link text gets an AboutUsActionListener, and the
 * privacy policy view gets a PrivacyPolicyClickListener. The search key is consumed so that it
 * does nothing on this screen.
 */
package com.media.music.mp3player.download.player.music;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.activities.BaseActivity;

import unnamed.ActivityHelper;
import unnamed.AboutUsActionListener;
import unnamed.PrivacyPolicyClickListener;

public class AboutUsActivity extends BaseActivity {

    private TextView projectNameText, versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.main_layout));

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getApplicationContext().getPackageName();

        projectNameText = (TextView) findViewById(R.id.project_name);
        projectNameText.setText(getResources().getString(R.string.app_name));

        versionText = (TextView) findViewById(R.id.version);
        // The line is the version label, a space, then the installed version name. If the package
        // lookup fails, getVersionName returns an empty string, so only the label and a trailing
        // space show.
        versionText.setText(getResources().getString(R.string.app_version) + " " + getVersionName(this));

        TextView mAppNewWebsiteText = (TextView) findViewById(R.id.app_website);
        String str = getString(R.string.about_new_app);
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
        spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
        // The text is wrapped in a <u> tag and parsed by Html.fromHtml, so any markup characters
        // in the string resource are read as HTML rather than shown literally.
        mAppNewWebsiteText.setText(Html.fromHtml("<u>" + spanString + "</u>"));
        mAppNewWebsiteText.setOnClickListener(new AboutUsActionListener(this));
        findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks the package manager for this app's own package with flags 0. Any exception is printed
     * and logged, and the empty default is returned so that the caller can still build its label.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("log", e.getMessage());
        }
        return versionName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except search goes to the default handling. Returning true for search marks it
        // as handled, so no search UI reacts to it.
        if (keyCode != KeyEvent.KEYCODE_SEARCH) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
