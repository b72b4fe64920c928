/*
 * Checks that settings edited in PreferencesActivity reach other screens: the folder
 * RingtoneEditActivity builds output paths in, and the guide flag ActivityHelper reads. The test
 * first records the defaults. It then edits the folder field and the guide checkbox, pauses the
 * activity and reads both values again. The pause has to come before the second reads, because the
 * edits are only expected to be visible after it.
 */
package com.media.music.mp3player.download.player.music.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.media.music.mp3player.download.player.music.R;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityHelper;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /** The file RingtoneEditActivity would save a cut named title into. */
    private static String cutterOutput(String title) throws Exception {
        RingtoneEditActivity cutter = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse("/song.mp3"))).get();
        Method name = RingtoneEditActivity.class.getDeclaredMethod("getOutputFilename", CharSequence.class, String.class);
        name.setAccessible(true);
        return (String) name.invoke(cutter, title, ".mp3");
    }

    @Test
    public void settingsChangeTheCuttersFolderAndGuide() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File defaultFolder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.file_path));
        assertEquals(new File(defaultFolder, "Bell.mp3").getPath(), cutterOutput("Bell"));
        // At this point shouldShowGuide is false even though the checkbox below starts checked;
        // one click on the box flips both, as the final assertion shows.
        assertFalse(ActivityHelper.shouldShowGuide(app));

        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        EditText folder = controller.get().findViewById(R.id.edt_cut_folder);
        CheckBox guide = controller.get().findViewById(R.id.cb_show_guide);
        assertEquals(defaultFolder.getPath(), folder.getText().toString());
        assertTrue(guide.isChecked());
        File chosen = new File(Environment.getExternalStorageDirectory(), "Cuts");
        folder.setText(chosen.getPath());
        guide.performClick();
        // Pausing is the step that applies the edited folder and checkbox, so the two reads after
        // it see the new values.
        controller.pause();

        assertEquals(new File(chosen, "Bell.mp3").getPath(), cutterOutput("Bell"));
        assertTrue(ActivityHelper.shouldShowGuide(app));
    }
}
