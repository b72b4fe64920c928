package com.media.music.mp3player.download.player.music.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import com.media.music.mp3player.download.player.music.R;

import unnamed.ActivityHelper;
import unnamed.MusicUtils;

/**
 * The settings the app reads: the folder the ringtone cutter saves into
 * (cutfile_preference/location_cut_file, default the storage root plus file_path) and whether the
 * cutter's guide shows (ringtonemaker_preference/Show_Guide, where true means it does not).
 * Changes are written when the screen is left.
 */
public class PreferencesActivity extends BaseActivity {
    private EditText folderText;
    private CheckBox showGuideBox;
    private String defaultFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        folderText = (EditText) findViewById(R.id.edt_cut_folder);
        defaultFolder = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.file_path);
        // Shows the stored folder, or the default when none is stored.
        folderText.setText(getSharedPreferences("cutfile_preference", MODE_PRIVATE).getString("location_cut_file", defaultFolder));
        showGuideBox = (CheckBox) findViewById(R.id.cb_show_guide);
        showGuideBox.setChecked(!ActivityHelper.shouldShowGuide(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor cutFile = getSharedPreferences("cutfile_preference", MODE_PRIVATE).edit();
        // Surrounding spaces are dropped, so a field of spaces counts as blank.
        String folder = folderText.getText().toString().trim();
        // A blank folder goes back to the default one.
        if (MusicUtils.isBlank(folder) || folder.equals(defaultFolder)) {
            // The default path is never stored. An absent key falls back to whatever the default
            // is when read, even if the storage root has changed.
            cutFile.remove("location_cut_file");
        } else {
            cutFile.putString("location_cut_file", folder);
        }
        // apply writes in the background, so onPause does not wait on disk.
        cutFile.apply();
        SharedPreferences guide = getSharedPreferences("ringtonemaker_preference", MODE_PRIVATE);
        boolean hidden = !showGuideBox.isChecked();
        // Writes only on a change, so leaving without touching the box keeps Count_Show_Guide as
        // it was.
        if (hidden != guide.getBoolean("Show_Guide", false)) {
            SharedPreferences.Editor editor = guide.edit().putBoolean("Show_Guide", hidden);
            // Turned on again: the cutter shows the guide on its next three starts.
            if (!hidden) {
                editor.putInt("Count_Show_Guide", 0);
            }
            editor.apply();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
