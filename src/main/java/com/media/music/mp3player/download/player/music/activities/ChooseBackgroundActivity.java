package com.media.music.mp3player.download.player.music.activities;

import android.os.Bundle;
import android.widget.GridView;

import com.media.music.mp3player.download.player.music.R;

import unnamed.ActivityHelper;
import unnamed.BackgroundAdapter;

/**
 * Grid of the backgrounds the app offers; a tap keeps its index under key_background (see
 * BackgroundClickListener) and ActivityHelper.applyBackgroundTheme shows it on every screen.
 */
public class ChooseBackgroundActivity extends BaseActivity {
    // Index i here is background i of ActivityHelper.applyBackgroundTheme.
    private final int[] backgrounds = new int[]{R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};

    /**
     * Gives other code this screen's drawables, in the same order as the index stored under
     * key_background.
     */
    public static int[] getBackgrounds(ChooseBackgroundActivity activity) {
        return activity.backgrounds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_background);
        // The picker screen is itself drawn over the background chosen so far.
        ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.choose_background_layout));
        ((GridView) findViewById(R.id.grid_background)).setAdapter(new BackgroundAdapter(this, this));
    }
}
