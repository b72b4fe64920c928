package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The sort order and direction of the song, album and artist lists, kept in the default shared
 * preferences. The orders are MediaStore column names; callers append " DESC" when the direction
 * is descending.
 */
public final class SortSettings {
    /**
     * Stays null until init runs, and getInstance returns that null until then.
     */
    private static SortSettings instance;
    private final SharedPreferences prefs;

    private SortSettings(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Called once from the application's onCreate, before any list reads its order.
     */
    public static void init(Context context) {
        // Later calls are ignored, so the preferences opened on the first call stay in use.
        if (instance == null) {
            instance = new SortSettings(context);
        }
    }

    public static SortSettings getInstance() {
        return instance;
    }

    public final void setString(String key, String value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        this.prefs.edit().putString(key, value).apply();
    }

    public final void setBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public final String getSongSortOrder() {
        // With nothing stored, each list sorts ascending by its MediaStore key column.
        return this.prefs.getString("song_sort_order", "title_key");
    }

    public final boolean isSongSortAscending() {
        return this.prefs.getBoolean("song_sort_ascending", true);
    }

    public final String getAlbumSortOrder() {
        return this.prefs.getString("album_sort_order", "album_key");
    }

    public final boolean isAlbumSortAscending() {
        return this.prefs.getBoolean("album_sort_ascending", true);
    }

    public final String getArtistSortOrder() {
        return this.prefs.getString("artist_sort_order", "artist_key");
    }

    public final boolean isArtistSortAscending() {
        return this.prefs.getBoolean("artist_sort_ascending", true);
    }
}
