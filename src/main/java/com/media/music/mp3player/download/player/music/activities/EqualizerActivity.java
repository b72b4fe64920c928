/*
 * Builds the equalizer screen at run time from whatever equalizer EqualizerController holds.
 * onCreate adds a label, a level text and a seek bar for each band, plus a bass boost bar, to one
 * layout, then fills the preset spinner and the switch. The bar and level-text lists are filled in
 * band order, so list index i is band i; refreshEqualizer relies on this when it redraws levels.
 * The static helpers let listener classes reach the spinner, redraw the bands and enable or
 * disable the controls. updateEqualizerViews needs presetSpinner to be set, so it runs last in
 * onCreate.
 */
package com.media.music.mp3player.download.player.music.activities;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BandSeekBarListener;
import unnamed.EqualizerController;
import unnamed.EqualizerSpinnerAdapter;
import unnamed.EqualizerSpinnerListener;
import unnamed.EqualizerSwitchListener;
import unnamed.BassBoostSeekBarListener;

/**
 * The equalizer screen: an on/off switch, a preset spinner (entry 0 = no preset), one bar per band
 * of EqualizerController's equalizer and a bass boost bar. The bars sit in layout_equalizer.
 */
public class EqualizerActivity extends BaseActivity {
    /**
     * Set in onCreate before updateEqualizerViews reads it; it stays null if onCreate finishes
     * early because there is no equalizer.
     */
    private Spinner presetSpinner;
    /**
     * Filled together with bandLevelTexts, one entry per band, so both lists always have the same
     * size.
     */
    private final List<SeekBar> bandBars = new ArrayList<>();
    private final List<TextView> bandLevelTexts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_equalizer));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Equalizer equalizer = EqualizerController.getEqualizer();
        // With no equalizer the screen closes before any view is built or read.
        if (equalizer == null) {
            Toast.makeText(this, getString(R.string.equalizer_unsupport_operation), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_equalizer);
        short[] range = equalizer.getBandLevelRange();
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq gives milliHertz, so 60000 becomes "60 Hz" and 14000000 becomes 14000
            // Hz, shown as "14 kHz". Integer division means 3600 Hz reads as "3 kHz".
            int hertz = equalizer.getCenterFreq(band) / 1000;
            label.setText(hertz >= 1000 ? hertz / 1000 + " kHz" : hertz + " Hz");
            TextView levelText = new TextView(this);
            SeekBar bar = new SeekBar(this);
            // Bars start at 0, so progress is the level minus the lowest level. For a range of
            // -1500..1500 the max is 3000 and level 0 sits at 1500.
            bar.setMax(range[1] - range[0]);
            // The bar carries its band number as a Short tag. The listener's constructor gets no
            // band argument.
            bar.setTag(Short.valueOf(band));
            bar.setOnSeekBarChangeListener(new BandSeekBarListener(this, range, levelText));
            layout.addView(label);
            layout.addView(levelText);
            layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bandBars.add(bar);
            bandLevelTexts.add(levelText);
        }
        TextView bassLabel = new TextView(this);
        bassLabel.setText(getString(R.string.bass_boost));
        SeekBar bassBar = new SeekBar(this);
        bassBar.setMax(1000);
        bassBar.setProgress(EqualizerController.getBassBoostStrength());
        bassBar.setOnSeekBarChangeListener(new BassBoostSeekBarListener(this));
        layout.addView(bassLabel);
        layout.addView(bassBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Sets each new bar and level text to the band's current level.
        refreshEqualizer(this);

        List<String> presets = new ArrayList<>();
        presets.add(getString(R.string.equalizer_custom));
        for (short preset = 0; preset < equalizer.getNumberOfPresets(); preset++) {
            presets.add(equalizer.getPresetName(preset));
        }
        presetSpinner = (Spinner) findViewById(R.id.spinner_preset);
        presetSpinner.setAdapter(new EqualizerSpinnerAdapter(this, this, R.layout.item_spinner_equalizer, presets));
        // Spinner entry 0 is the custom entry, so preset p sits at p+1. A preset of -1 selects
        // custom, and with 3 presets a value of 5 is clamped to entry 3.
        presetSpinner.setSelection(Math.min(EqualizerController.getPreset() + 1, presets.size() - 1));
        presetSpinner.setOnItemSelectedListener(new EqualizerSpinnerListener(this));

        Switch equalizerSwitch = (Switch) findViewById(R.id.switch_equalizer);
        // The switch is checked before its listener is attached, so this initial state does not
        // reach EqualizerSwitchListener.
        equalizerSwitch.setChecked(EqualizerController.isEnabled());
        equalizerSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(this));
        updateEqualizerViews(this, layout, equalizerSwitch.isChecked());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static Spinner getPresetSpinner(EqualizerActivity activity) {
        return activity.presetSpinner;
    }

    /**
     * Shows the equalizer's current band levels, e.g. after a preset.
     */
    public static void refreshEqualizer(EqualizerActivity activity) {
        Equalizer equalizer = EqualizerController.getEqualizer();
        if (equalizer == null) {
            return;
        }
        short[] range = equalizer.getBandLevelRange();
        for (short band = 0; band < activity.bandBars.size(); band++) {
            short level = equalizer.getBandLevel(band);
            // Uses the same offset as the bar's max, so the lowest level maps to progress 0.
            activity.bandBars.get(band).setProgress(level - range[0]);
            // Levels are in millibels, and /100 truncates toward zero: 1250 shows "+12dB", -350
            // shows "-3dB" and 50 shows "+0dB".
            activity.bandLevelTexts.get(band).setText((level > 0 ? "+" : "") + (level / 100) + "dB");
        }
    }

    /**
     * Enables the preset spinner and every bar in the layout when the equalizer is on.
     */
    public static void updateEqualizerViews(EqualizerActivity activity, LinearLayout layout, boolean enabled) {
        activity.presetSpinner.setEnabled(enabled);
        // Covers every direct child of the layout, labels and level texts included, not only the
        // bars.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setEnabled(enabled);
        }
    }
}
