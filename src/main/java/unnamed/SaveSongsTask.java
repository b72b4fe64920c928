/*
 * Rewrites the stored songs of a playlist, or the favorites, from the adapter's list in the
 * background. The stored rows are deleted first, and the songs are then inserted again in list
 * order. Favorites mode goes through a new FavoritesStore; otherwise it goes through
 * PlaylistSongStore and ActivityHelper.insertSongsToPlaylist. The context and adapter are held
 * weakly.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.media.music.mp3player.download.player.music.model.Song;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Persists the adapter's current order, so a drag reorder survives.
 */
final class SaveSongsTask extends AsyncTask<Object, Object, Object> {
    private WeakReference<Context> contextRef;
    private WeakReference<PlaylistSongsAdapter> adapterRef;
    /**
     * Used only outside favorites mode, both to delete that playlist's rows and to insert them
     * again.
     */
    private long playlistId;
    private PlaylistDetailFragment fragment;

    public SaveSongsTask(PlaylistDetailFragment fragment, Context context, PlaylistSongsAdapter adapter, long playlistId) {
        super();
        this.fragment = fragment;
        this.contextRef = new WeakReference<>(context);
        this.adapterRef = new WeakReference<>(adapter);
        this.playlistId = playlistId;
    }

    protected final Object doInBackground(Object[] params) {
        return saveSongs();
    }

    // Clears the stored songs, then writes them back in the adapter's current order.
    private Void saveSongs() {
        try {
            // A collected adapter makes this line throw a NullPointerException before anything is
            // deleted; the catch below then ends the task with nothing written.
            List<Song> songs = this.adapterRef.get().songs;
            if (this.fragment.favoritesMode) {
                FavoritesStore favoritesStore = new FavoritesStore(this.contextRef.get());
                SQLiteDatabase db = favoritesStore.openDatabase();
                if (db != null) {
                    db.delete("favorites", "", new String[0]);
                    favoritesStore.closeDatabase();
                }
                favoritesStore.close();
            } else {
                PlaylistSongStore playlistSongStore = PlaylistSongStore.getInstance(this.contextRef.get());
                SQLiteDatabase db = playlistSongStore.openDatabase();
                if (db != null) {
                    db.delete("playlist_info",
                            "playlist_id= ?",
                            new String[]{String.valueOf(playlistId)});
                    playlistSongStore.closeDatabase();
                }
            }
            // The insert pass opens the database again, and writes the list read before the
            // delete, so its order becomes the stored order.
            if (this.fragment.favoritesMode) {
                FavoritesStore favoritesStore = new FavoritesStore(this.contextRef.get());
                SQLiteDatabase db = favoritesStore.openDatabase();
                if (db != null) {
                    ContentValues values = new ContentValues();
                    for (Song song : songs) {
                        // One ContentValues is reused for all songs and cleared on each pass.
                        values.clear();
                        values.put("song_id", song.id);
                        values.put("title", song.title);
                        values.put("artist", song.artist);
                        values.put("album", song.album);
                        values.put("number", song.trackNumber);
                        values.put("album_id", song.albumId);
                        values.put("genre", song.genre);
                        values.put("duration", song.duration);
                        values.put("path", song.path);
                        // A duplicate row is overwritten instead of failing the loop.
                        db.insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    favoritesStore.closeDatabase();
                }
                favoritesStore.close();
            } else {
                // For a playlist the insert is delegated, using the same playlist id as the delete
                // above.
                ActivityHelper.insertSongsToPlaylist(this.contextRef.get(), this.playlistId, songs);
            }
        } catch (NullPointerException e) {

        }
        return null;
    }
}
