/*
 * Tests EqualizerActivity against the shared Equalizer that EqualizerController holds. setUp
 * initialises the controller, gives the shadow equalizer a level range and flat bands, and only
 * then builds the activity, so the band bars are built from those values. The first test works the
 * switch, one band bar and the preset spinner, then initialises the controller again to show that
 * a new Equalizer gets the same settings; the second test checks that the bass bar is set back
 * when the level is refused. Band bars are found by a Short tag equal to the band index, and the
 * bass bar is the last child of the layout.
 */
package com.media.music.mp3player.download.player.music.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.EqualizerController;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    private Application app;
    private EqualizerActivity activity;
    private LinearLayout bars;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EqualizerController.init(app);
        // ShadowEqualizer has 5 bands, no level range and fails to read a band never set: give it
        // a device's -15..+15 dB and flat bands.
        Equalizer equalizer = EqualizerController.getEqualizer();
        // setParameter is called through reflection with PARAM_LEVEL_RANGE and millibel values, so
        // -1500 to 1500 is -15 to +15 dB.
        AudioEffect.class.getMethod("setParameter", int[].class, short[].class).invoke(equalizer,
                new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        // Every band is set to 0 before the activity reads its levels, so the bars begin flat.
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            equalizer.setBandLevel(band, (short) 0);
        }
        activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        bars = activity.findViewById(R.id.layout_equalizer);
    }

    @Test
    public void switchPresetAndBandsReachTheEqualizerAndHoldForTheNextStart() {
        Equalizer equalizer = EqualizerController.getEqualizer();
        Switch onOff = activity.findViewById(R.id.switch_equalizer);
        assertFalse(onOff.isChecked());
        // While the switch is off, the band bars are disabled.
        assertFalse(bars.findViewWithTag(Short.valueOf((short) 2)).isEnabled());
        onOff.performClick();
        assertTrue(equalizer.getEnabled());

        SeekBar band = bars.findViewWithTag(Short.valueOf((short) 2));
        assertTrue(band.isEnabled());
        // The bar runs from 0 up at the bottom of the range: progress 2100 minus the 1500 offset
        // gives 600 mB, shown as "+6dB" by the label placed just before the bar.
        band.setProgress(2100);
        // setProgress alone does not pass fromUser=true, so the listener is called by hand as a
        // user drag would call it.
        shadowOf(band).getOnSeekBarChangeListener().onProgressChanged(band, 2100, true);
        assertEquals(600, equalizer.getBandLevel((short) 2));
        TextView level = (TextView) bars.getChildAt(bars.indexOfChild(band) - 1);
        assertEquals("+6dB", level.getText().toString());

        Spinner presets = activity.findViewById(R.id.spinner_preset);
        // Spinner position 3 selects preset 2, so spinner positions run one ahead of preset
        // numbers.
        presets.getOnItemSelectedListener().onItemSelected(presets, null, 3, 3);
        assertEquals(2, equalizer.getCurrentPreset());

        // The next start reads the kept settings into a new equalizer.
        EqualizerController.init(app);
        Equalizer next = EqualizerController.getEqualizer();
        assertNotSame(equalizer, next);
        assertTrue(next.getEnabled());
        assertEquals(2, next.getCurrentPreset());
        assertEquals(600, next.getBandLevel((short) 2));
        assertEquals(0, next.getBandLevel((short) 1));
    }

    @Test
    public void unsupportedBassBoostLevelIsRolledBackWithAMessage() {
        SeekBar bass = (SeekBar) bars.getChildAt(bars.getChildCount() - 1);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bass).getOnSeekBarChangeListener();
        // The listener gets the start-of-touch call first and then the change, in the order a real
        // drag delivers them.
        listener.onStartTrackingTouch(bass);
        bass.setProgress(500);
        listener.onProgressChanged(bass, 500, true);
        assertEquals(0, bass.getProgress());
        assertEquals(activity.getString(R.string.equalizer_unsupport_operation), ShadowToast.getTextOfLatestToast());
    }
}
