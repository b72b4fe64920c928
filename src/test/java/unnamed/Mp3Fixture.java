package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test MP3 data: silent MPEG-1 Layer III frames, 44100 Hz, 128 kbps, mono, no CRC, 417 bytes each
 * (1152 samples = 26.12 ms). The first frames can carry a global gain in granule 0.
 */
public final class Mp3Fixture {
    public static final int FRAME_BYTES = 417;

    public static byte[] frames(int count, int... gains) {
        byte[] data = new byte[count * FRAME_BYTES];
        for (int i = 0; i < count; i++) {
            int p = i * FRAME_BYTES;
            data[p] = (byte) 0xFF;
            data[p + 1] = (byte) 0xFB;
            data[p + 2] = (byte) 0x90;
            data[p + 3] = (byte) 0xC0;
            // side info: main_data_begin 9, private 5, scfsi 4, part2_3_length 12, big_values 9 bits
            int bit = (p + 4) * 8 + 39;
            // The 9+5+4+12+9 = 39 side-info bits end after big_values, so global_gain starts
            // there. Frames at index gains.length or later keep gain 0. Bits go out most
            // significant first, so only a value's low 8 bits count.
            for (int b = 0; i < gains.length && b < 8; b++) {
                if ((gains[i] >> (7 - b) & 1) != 0) {
                    data[(bit + b) >> 3] |= (byte) (0x80 >> ((bit + b) & 7));
                }
            }
        }
        return data;
    }

    public static File write(File file, byte[]... parts) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        for (byte[] part : parts) {
            out.write(part);
        }
        out.close();
        return file;
    }
}
