/*
 * Loads an MP3 built by Mp3Fixture behind a 30-byte ID3 header. It checks the format fields
 * AudioFileUtils reports, the first frame gains, the byte offsets where frames start, and that
 * progress reaches 1.0.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioFileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsFramesAfterId3Tag() throws Exception {
        byte[] tag = new byte[30];
        tag[0] = 'I'; tag[1] = 'D'; tag[2] = '3'; tag[3] = 3; tag[9] = 20;
        File file = Mp3Fixture.write(tmp.newFile("a.mp3"), tag, Mp3Fixture.frames(10, 0, 50, 200));
        // A one-element array lets the anonymous listener record the last fraction it was given.
        final double[] last = new double[1];
        AudioFileUtils sound = AudioFileUtils.load(file.getPath(), new ProgressListener() {
            @Override
            public boolean onProgress(double fraction) {
                last[0] = fraction;
                return true;
            }
        });
        assertEquals("MP3", sound.getFiletype());
        assertEquals(44100, sound.getSampleRate());
        assertEquals(128, sound.getAvgBitrateKbps());
        assertEquals(1152, sound.getSamplesPerFrame());
        assertEquals(10, sound.getNumFrames());
        assertArrayEquals(new int[] { 0, 50, 200, 0 }, Arrays.copyOf(sound.getFrameGains(), 4));
        assertEquals(0, sound.getSeekableFrameOffset(0));
        // Offsets count from the start of the file: frame 3 starts after the 30 tag bytes and
        // three 417-byte frames, 30 + 1251 = 1281. The offset for frame 10, one past the last,
        // equals the file length.
        assertEquals(30 + 3 * 417, sound.getSeekableFrameOffset(3));
        assertEquals(file.length(), sound.getSeekableFrameOffset(10));
        assertEquals(1.0, last[0], 0);
    }
}
