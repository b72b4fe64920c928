package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * An audio file read as a run of frames, for the ringtone cutter: MP3 (MPEG 1, 2 and 2.5 Layer
 * III). For each frame it keeps its byte offset, length and gain (the largest global gain of its
 * granules), which the waveform draws. Parts of the file are written out by copying whole frames,
 * so the result is an MP3 file again.
 */
public final class AudioFileUtils {
    /**
     * The outer index is the header's 2-bit version field: 0 is MPEG 2.5, 2 is MPEG 2 and 3 is
     * MPEG 1. Version 1 is reserved, so its row is null. The inner index is the 2-bit rate index.
     */
    private static final int[][] SAMPLE_RATES = {
            { 11025, 12000, 8000 },   // MPEG 2.5
            null,
            { 22050, 24000, 16000 },  // MPEG 2
            { 44100, 48000, 32000 }   // MPEG 1
    };
    /**
     * Layer III kbps by the 4-bit bitrate index. Indexes 0 (free format) and 15 are rejected
     * before lookup, so 15 entries suffice. BITRATES_V2 serves both MPEG 2 and 2.5.
     */
    private static final int[] BITRATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
    private static final int[] BITRATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };

    private File inputFile;
    private int fileSize;
    private int numFrames;
    /**
     * These three per-frame arrays grow together. Entries at numFrames and beyond are unused.
     */
    private int[] frameOffsets = new int[64];
    private int[] frameLens = new int[64];
    private int[] frameGains = new int[64];
    private int sampleRate;
    private int samplesPerFrame;
    private long bitrateSum;

    private AudioFileUtils() {
    }

    /**
     * Reads the file at path. Returns null when its extension is not one this class reads.
     * Stops early, keeping the frames read so far, when the listener returns false.
     */
    public static AudioFileUtils load(String path, ProgressListener listener) throws IOException {
        String name = new File(path).getName().toLowerCase(Locale.US);
        // Only the extension is checked, in any case; the content is not looked at here.
        if (!name.endsWith(".mp3")) {
            return null;
        }
        AudioFileUtils file = new AudioFileUtils();
        file.read(new File(path), listener);
        return file;
    }

    /**
     * Reads a file just written again; throws when it cannot be read.
     */
    public static AudioFileUtils scanFile(String path, ProgressListener listener) throws IOException {
        return load(path, listener);
    }

    private void read(File file, ProgressListener listener) throws IOException {
        this.inputFile = file;
        // The whole file is held in memory, and its size must fit an int.
        this.fileSize = (int) file.length();
        byte[] data = new byte[this.fileSize];
        InputStream in = new FileInputStream(file);
        try {
            int done = 0;
            // read may return fewer bytes than asked, so it loops. If the stream ends early, the
            // rest of the array stays zero.
            while (done < data.length) {
                int n = in.read(data, done, data.length - done);
                if (n < 0) {
                    break;
                }
                done += n;
            }
        } finally {
            in.close();
        }
        int pos = 0;
        // An ID3v2 tag in front: "ID3", version, flags, then a 28-bit size in four 7-bit bytes.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // For example, size bytes 00 00 02 01 give 2 * 128 + 1 = 257, so scanning starts at
            // byte 267.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        // Four header bytes are needed. Bytes that do not begin a whole frame inside the file are
        // skipped one at a time, so stray data between frames is passed over.
        while (pos + 4 <= data.length) {
            int len = frameLength(data, pos);
            if (len <= 0 || pos + len > data.length) {
                pos++;
                continue;
            }
            addFrame(data, pos, len);
            pos += len;
            // Progress is the fraction of bytes passed, from 0 to 1.
            if (listener != null && !listener.onProgress((double) pos / this.fileSize)) {
                break;
            }
        }
    }

    /**
     * Length in bytes of the Layer III frame whose header starts at pos, or 0 if there is none.
     */
    private int frameLength(byte[] data, int pos) {
        int b1 = data[pos + 1] & 0xff;
        int b2 = data[pos + 2] & 0xff;
        // The sync word is eleven set bits: 0xFF, then the top three bits of the next byte.
        if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        // Rejects the reserved version, any layer but III (field value 1), free-format or bad
        // bitrates, and the reserved rate.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int rate = SAMPLE_RATES[version][rateIndex];
        int padding = (b2 >> 1) & 1;
        if (version == 3) {
            // MPEG 1: 144 * kbps * 1000 / rate + padding. At 128 kbps and 44100 Hz this gives 417
            // bytes, or 418 with padding.
            return 144000 * BITRATES_V1[bitrateIndex] / rate + padding;
        }
        // MPEG 2 and 2.5 frames hold half as many samples, hence 72000. At 64 kbps and 22050 Hz
        // this gives 208 bytes.
        return 72000 * BITRATES_V2[bitrateIndex] / rate + padding;
    }

    private void addFrame(byte[] data, int pos, int len) {
        int b1 = data[pos + 1] & 0xff;
        int b2 = data[pos + 2] & 0xff;
        boolean mpeg1 = ((b1 >> 3) & 3) == 3;
        // Channel mode 3 in the top two bits of the fourth byte means a single channel.
        boolean mono = ((data[pos + 3] & 0xff) >> 6) == 3;
        int channels = mono ? 1 : 2;
        // These come from every frame, so the last frame read sets the rate and samples per frame.
        // bitrateSum feeds the average.
        this.sampleRate = SAMPLE_RATES[(b1 >> 3) & 3][(b2 >> 2) & 3];
        this.samplesPerFrame = mpeg1 ? 1152 : 576;
        this.bitrateSum += (mpeg1 ? BITRATES_V1 : BITRATES_V2)[b2 >> 4];
        // Side information follows the header (and its CRC when the protection bit is 0). Each
        // granule and channel has 59 bits (MPEG 1) or 63 bits (MPEG 2), global_gain at bit 21.
        int bit = ((pos + 4 + ((b1 & 1) == 0 ? 2 : 0)) * 8);
        int granules;
        int blockBits;
        if (mpeg1) {
            // MPEG 1 skips main_data_begin (9 bits), private bits (5 mono, 3 stereo) and scfsi (4
            // or 8). MPEG 2 skips main_data_begin (8 bits) and 1 or 2 private bits.
            bit += mono ? 9 + 5 + 4 : 9 + 3 + 8;
            granules = 2;
            blockBits = 59;
        } else {
            bit += mono ? 8 + 1 : 8 + 2;
            granules = 1;
            blockBits = 63;
        }
        int gain = 0;
        for (int i = 0; i < granules * channels; i++) {
            // The gain is read only when all 8 of its bits lie inside this frame.
            int at = bit + i * blockBits + 21;
            if (((at + 7) >> 3) < pos + len) {
                gain = Math.max(gain, readBits(data, at, 8));
            }
        }
        if (this.numFrames == this.frameOffsets.length) {
            this.frameOffsets = grow(this.frameOffsets);
            this.frameLens = grow(this.frameLens);
            this.frameGains = grow(this.frameGains);
        }
        this.frameOffsets[this.numFrames] = pos;
        this.frameLens[this.numFrames] = len;
        this.frameGains[this.numFrames] = gain;
        this.numFrames++;
    }

    private static int readBits(byte[] data, int bit, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int b = bit + i;
            // Bits are read most significant first, across byte boundaries.
            value = (value << 1) | ((data[b >> 3] >> (7 - (b & 7))) & 1);
        }
        return value;
    }

    private static int[] grow(int[] array) {
        // Doubling keeps appends cheap: 64 slots become 128, then 256.
        int[] bigger = new int[array.length * 2];
        System.arraycopy(array, 0, bigger, 0, array.length);
        return bigger;
    }

    public String getFiletype() {
        return "MP3";
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getAvgBitrateKbps() {
        // Mean of the per-frame kbps, or 0 for a file with no frames.
        return this.numFrames == 0 ? 0 : (int) (this.bitrateSum / this.numFrames);
    }

    public int getNumFrames() {
        return this.numFrames;
    }

    public int[] getFrameGains() {
        // Returns the backing array, which may be longer than getNumFrames. Only the first
        // numFrames entries are set.
        return this.frameGains;
    }

    public int getSamplesPerFrame() {
        // 1152 for MPEG 1 and 576 otherwise, taken from the last frame read; 0 if there are no
        // frames.
        return this.samplesPerFrame;
    }

    /**
     * Byte offset where frame starts: 0 before the first frame, the file size past the last.
     */
    public int getSeekableFrameOffset(int frame) {
        if (frame <= 0) {
            return 0;
        }
        if (frame >= this.numFrames) {
            return this.fileSize;
        }
        return this.frameOffsets[frame];
    }

    /**
     * Writes numFrames frames from startFrame to outFile.
     */
    public void writeFull(File outFile, int startFrame, int numFrames) throws IOException {
        writeFrames(outFile, new int[] { startFrame, numFrames });
    }

    /**
     * Writes the frames [start1, start1 + num1) followed by [start2, start2 + num2).
     */
    public void writeWithFadeIn(File outFile, int start1, int num1, int start2, int num2) throws IOException {
        writeFrames(outFile, new int[] { start1, num1, start2, num2 });
    }

    /**
     * Writes the frames [start1, start1 + num1) followed by [start2, start2 + num2).
     */
    public void writeWithFadeOut(File outFile, int start1, int num1, int start2, int num2) throws IOException {
        writeFrames(outFile, new int[] { start1, num1, start2, num2 });
    }

    private void writeFrames(File outFile, int[] ranges) throws IOException {
        RandomAccessFile in = new RandomAccessFile(this.inputFile, "r");
        OutputStream out = new FileOutputStream(outFile);
        try {
            byte[] buffer = new byte[4096];
            for (int r = 0; r < ranges.length; r += 2) {
                // Each range is clipped to the existing frames, so an empty or out-of-range range
                // writes nothing.
                int first = Math.max(ranges[r], 0);
                int end = Math.min(ranges[r] + ranges[r + 1], this.numFrames);
                for (int i = first; i < end; i++) {
                    // The buffer grows to fit the longest frame seen so far and is reused.
                    if (this.frameLens[i] > buffer.length) {
                        buffer = new byte[this.frameLens[i]];
                    }
                    // Frames are copied byte for byte from the source file, so it must still exist
                    // unchanged since it was read.
                    in.seek(this.frameOffsets[i]);
                    in.readFully(buffer, 0, this.frameLens[i]);
                    out.write(buffer, 0, this.frameLens[i]);
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
