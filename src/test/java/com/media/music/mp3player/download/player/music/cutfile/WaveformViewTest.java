/*
 * Checks WaveformView's unit conversions on a 1000-frame MP3 made by Mp3Fixture. At each zoom
 * level from 4 down to 0 it compares maxPos, secondsToFrames, secondsToPixels and the inverse
 * conversions against values computed from 44100/1152 frames per second and that level's
 * zoomFactors entry, then checks both ends of the zoom range.
 */
package com.media.music.mp3player.download.player.music.cutfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioFileUtils;
import unnamed.Mp3Fixture;

@RunWith(RobolectricTestRunner.class)
public class WaveformViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsTimeFramesAndPixelsAtEachZoomLevel() throws Exception {
        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        view.setSoundFile(AudioFileUtils.load(Mp3Fixture.write(tmp.newFile("w.mp3"), Mp3Fixture.frames(1000)).getPath(), null));
        double framesPerSecond = 44100 / 1152.0;
        for (int level = 4; level >= 0; level--) {
            view.setZoomLevel(level);
            double pixelsPerFrame = view.zoomFactors[level];
            assertEquals(level, view.zoomLevel);
            assertEquals((int) (1000 * pixelsPerFrame), view.maxPos());
            // 10 s × 44100/1152 ≈ 382.8 frames, which rounds to 383 at every level because frame
            // counts do not depend on zoom.
            assertEquals(383, view.secondsToFrames(10));
            int pixels = view.secondsToPixels(10);
            assertEquals(10 * framesPerSecond * pixelsPerFrame, pixels, 0.5);
            // The inverse starts from the rounded pixel count, not from 10 s, so it must undo the
            // conversion to within 1e-9; pixelsToMillisecs is expected to round that time to whole
            // milliseconds.
            assertEquals(pixels / pixelsPerFrame / framesPerSecond, view.pixelsToSeconds(pixels), 1e-9);
            assertEquals(Math.round(pixels / pixelsPerFrame / framesPerSecond * 1000), view.pixelsToMillisecs(pixels));
        }
        // The loop leaves the view at level 0, where canZoomIn is expected false; level 9 is then
        // clamped to 4, where canZoomOut is false.
        assertFalse(view.canZoomIn());
        view.setZoomLevel(9);
        assertEquals(4, view.zoomLevel);
        assertFalse(view.canZoomOut());
    }
}
