package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

import com.media.music.mp3player.download.player.music.PlaybackService;

/**
 * The app's equalizer: an android.media.audiofx.Equalizer, with a BassBoost for the extra bar, on
 * the audio session of the playing MediaPlayer (the output mix, session 0, while no player exists).
 * Every setting is kept in the "equalizer_preference" preferences, and is applied again to each new
 * equalizer, so it holds for the next start (init).
 */
public final class EqualizerController {
    private static final String PREF_NAME = "equalizer_preference";
    private static SharedPreferences prefs;
    private static Equalizer equalizer;
    private static BassBoost bassBoost;
    /**
     * -1 means no equalizer is attached. getAudioSession returns 0 or a player's session, so -1
     * never matches and the next getEqualizer builds a new equalizer.
     */
    private static int audioSession = -1;

    private EqualizerController() {
    }

    /**
     * Called from the application's onCreate: reads the kept settings and applies them.
     */
    public static void init(Context context) {
        // The application context keeps the preferences apart from any activity. The other methods
        // read prefs, so this must run first.
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Drops the effects of an earlier call before new ones are made.
        release();
        getEqualizer();
    }

    /**
     * The equalizer on the player's current audio session. A new one is made, and given the kept
     * settings, when the session has changed. Null when the device offers no equalizer.
     */
    public static Equalizer getEqualizer() {
        int session = getAudioSession();
        if (equalizer == null || session != audioSession) {
            release();
            try {
                // Priority 0. If this throws, for example on a device without an equalizer, the
                // catch below releases everything and null is returned.
                equalizer = new Equalizer(0, session);
                audioSession = session;
                try {
                    // Bass boost is optional: when it cannot be made the equalizer still works and
                    // bassBoost stays null.
                    bassBoost = new BassBoost(0, session);
                } catch (RuntimeException e) {
                    bassBoost = null;
                }
                applySettings();
            } catch (RuntimeException e) {
                e.printStackTrace();
                release();
            }
        }
        return equalizer;
    }

    public static boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public static void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
        // The flag is stored even with no equalizer, so applySettings applies it to the next one.
        if (getEqualizer() != null) {
            equalizer.setEnabled(enabled);
            if (bassBoost != null) {
                bassBoost.setEnabled(enabled);
            }
        }
    }

    /**
     * The kept preset, or -1 when the bands were set by hand.
     */
    public static short getPreset() {
        return (short) prefs.getInt("preset", -1);
    }

    /**
     * Applies the preset and keeps it with the band levels it gives.
     */
    public static void setPreset(short preset) {
        if (getEqualizer() != null) {
            equalizer.usePreset(preset);
            // The levels are read back after usePreset, so a later start restores them even where
            // the preset does not exist.
            SharedPreferences.Editor editor = prefs.edit().putInt("preset", preset);
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                editor.putInt("band_" + band, equalizer.getBandLevel(band));
            }
            editor.apply();
        }
    }

    /**
     * Sets one band's level (millibel); the bands then no longer follow a preset.
     */
    public static void setBandLevel(short band, short level) {
        if (getEqualizer() != null) {
            equalizer.setBandLevel(band, level);
            // Storing -1 marks the bands as set by hand, so getPreset reports no preset.
            prefs.edit().putInt("band_" + band, level).putInt("preset", -1).apply();
        }
    }

    public static short getBassBoostStrength() {
        return (short) prefs.getInt("bass_boost", 0);
    }

    /**
     * Sets the bass boost strength (0..1000). Returns false, and changes nothing, when the device
     * cannot set the strength.
     */
    public static boolean trySetBassBoostStrength(short level) {
        // Calling getEqualizer first also moves bassBoost to the current session.
        if (getEqualizer() == null || bassBoost == null || !bassBoost.getStrengthSupported()) {
            return false;
        }
        bassBoost.setStrength(level);
        prefs.edit().putInt("bass_boost", level).apply();
        return true;
    }

    private static void applySettings() {
        short preset = getPreset();
        if (preset >= 0) {
            try {
                equalizer.usePreset(preset);
            } catch (IllegalArgumentException e) {
                // A preset this device's equalizer lacks: the kept band levels follow anyway.
            }
        }
        // Bands are set after the preset, so stored levels override it. A band never stored keeps
        // the preset's or the device's level.
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            if (prefs.contains("band_" + band)) {
                equalizer.setBandLevel(band, (short) prefs.getInt("band_" + band, 0));
            }
        }
        if (bassBoost != null && bassBoost.getStrengthSupported()) {
            bassBoost.setStrength(getBassBoostStrength());
        }
        // Enabled last, once every level is in place.
        equalizer.setEnabled(isEnabled());
        if (bassBoost != null) {
            bassBoost.setEnabled(isEnabled());
        }
    }

    /**
     * The playing MediaPlayer's audio session, or 0 (the output mix) when there is none.
     */
    private static int getAudioSession() {
        PlaybackService service = PlaybackService.getInstance();
        MediaPlayer player = service == null ? null : PlaybackService.getPlayer(service);
        try {
            // getAudioSessionId throws IllegalStateException in some player states; the output mix
            // is used then.
            return player == null ? 0 : player.getAudioSessionId();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private static void release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        // Forces the next getEqualizer to build a new equalizer.
        audioSession = -1;
    }
}
