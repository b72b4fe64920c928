package mediastore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * STAND-IN for a user's music folder: writes a few short silent audio files (MPEG-1 Layer III and
 * PCM WAV) and tags them with jaudiotagger, for the start and the tests when no folder is given.
 */
public final class SampleMusic {
    /** title, artist, album, genre, track, seconds, extension */
    public static final String[][] SONGS = {
            {"Morning Light", "The Quiet Band", "First Light", "Ambient", "1", "4", "mp3"},
            {"Evening Tide", "The Quiet Band", "First Light", "Ambient", "2", "3", "mp3"},
            {"Night Walk", "Solo Artist", "City", "Jazz", "1", "5", "mp3"},
            {"Bell Tone", "Solo Artist", "City", "Jazz", "2", "2", "wav"},
    };

    private SampleMusic() {
    }

    /** Writes the SONGS into the folder (made if missing); returns the folder. */
    public static File write(File folder) throws Exception {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        folder.mkdirs();
        for (String[] song : SONGS) {
            File file = new File(folder, song[0].replace(' ', '_') + "." + song[6]);
            int seconds = Integer.parseInt(song[5]);
            if (song[6].equals("mp3")) {
                writeSilentMp3(file, seconds);
            } else {
                writeSilentWav(file, seconds);
            }
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, song[0]);
            tag.setField(FieldKey.ARTIST, song[1]);
            tag.setField(FieldKey.ALBUM, song[2]);
            tag.setField(FieldKey.GENRE, song[3]);
            tag.setField(FieldKey.TRACK, song[4]);
            audio.commit();
        }
        return folder;
    }

    /** CBR 128 kbit/s, 44.1 kHz mono frames whose side info is all zero: they decode to silence. */
    private static void writeSilentMp3(File file, int seconds) throws IOException {
        int frameLength = 144 * 128000 / 44100;
        int frames = seconds * 44100 / 1152 + 1;
        byte[] frame = new byte[frameLength];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
    }

    /** 8 kHz 16-bit mono PCM of zeros. */
    private static void writeSilentWav(File file, int seconds) throws IOException {
        int rate = 8000;
        int dataLength = seconds * rate * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataLength));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataLength));
            out.write(new byte[dataLength]);
        }
    }
}
