/*
 * Loads one artist's songs off the main thread and gives them to the song adapter. Artists with an
 * id of 0 or more are read from the song library by id. Other artists, from the app's own
 * database, are read by name from the my_song_db table. onPreExecute creates the list,
 * doInBackground fills it, and onPostExecute passes it to setSongs if the adapter still exists.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.media.music.mp3player.download.player.music.model.Song;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class ArtistSongsLoadTask extends AsyncTask
{
    /**
     * Held strongly, unlike the context and adapter, because doInBackground reads the artist's id
     * and name from it.
     */
    private ArtistFragment fragment;
    private WeakReference<ArtistSongAdapter> adapterRef;
    private WeakReference<Context> contextRef;
    private List<Song> songs;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Without permission the list stays empty, and onPostExecute then clears the adapter with
        // it.
        if (MusicUtils.hasPermission(contextRef.get(), "android.permission.READ_EXTERNAL_STORAGE")) {
            songs.clear();
            if (fragment.artist.id > -1) {
                List<Song> songsOfArtist = SongLibrary.getInstance(contextRef.get()).getSongsByArtist(fragment.artist.id);
                songs.addAll(songsOfArtist);
            } else {
                List<Song> sdcardSongsOfArtist;
                SongStore musicDatabaseHelper = SongStore.create(contextRef.get());
                String artistName = fragment.artist.name;
                SQLiteDatabase database = musicDatabaseHelper.openDatabase();

                if (database == null) {
                    sdcardSongsOfArtist = new ArrayList<>();
                } else {
                    // Directory rows are left out and the name is passed as a bound argument.
                    // Grouping by _data gives one row per file path.
                    String selection = "artist =? AND is_directory = 0";
                    String[] selectionArgs = {artistName};
                    Cursor cursor = database.query("my_song_db", SongStore.columns, selection, selectionArgs, "_data", null, null);
                    sdcardSongsOfArtist = musicDatabaseHelper.cursorToSongs(cursor);
                    musicDatabaseHelper.closeDatabase();
                }
                songs.addAll(sdcardSongsOfArtist);
            }

        }
        return null;
    }

    public ArtistSongsLoadTask(ArtistFragment fragment,
                               Context context, ArtistSongAdapter adapter) {
        super();
        this.fragment = fragment;
        contextRef = new WeakReference<>(context);
        adapterRef = new WeakReference<>(adapter);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if ((adapterRef.get() != null) && (songs != null)) {
            adapterRef.get().setSongs(songs);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        songs = new ArrayList<>();
        Log.d("SongHelper", "Debug : ");
    }
}
