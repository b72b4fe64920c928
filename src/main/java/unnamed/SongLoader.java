/*
 * Builds a song list off the main thread: it joins the media library songs with the songs of the
 * app's own store, then keeps either the songs of one folder or those whose title or artist
 * contains the query. The loaded list is cached, so a restart hands the cached list over and
 * reloads only after a content change.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the library songs (MediaStore, then the app's my_song_db table) of one folder, or, for the
 * search screen, those whose title or artist contains query.
 */
public final class SongLoader extends AsyncTaskLoader<List<Song>> {
    /**
     * Read at each load and ignored when folderPath is set; null acts like "", which every
     * non-null title or artist contains.
     */
    public String query;
    private final String folderPath;
    private List<Song> result;

    public SongLoader(Context context, String folderPath) {
        super(context);
        this.folderPath = folderPath;
    }

    public SongLoader(Context context) {
        this(context, null);
    }

    @Override
    public List<Song> loadInBackground() {
        // The library list is copied into a new list before the store songs are appended, so that
        // list itself is not changed.
        List<Song> all = new ArrayList<>(SongLibrary.getInstance(getContext()).getSongsByGenre(-1));
        all.addAll(SongStore.create(getContext()).getAllSongs());
        List<Song> songs = new ArrayList<>();
        String filter = query == null ? "" : query.toLowerCase(Locale.getDefault());
        for (Song song : all) {
            if (folderPath != null) {
                // Only the direct parent counts: with folder "/music", "/music/a.mp3" is kept but
                // "/music/rock/a.mp3" is not.
                if (song.path != null && folderPath.equals(new File(song.path).getParent())) {
                    songs.add(song);
                }
            } else if ((song.title != null && song.title.toLowerCase(Locale.getDefault()).contains(filter))
                    || (song.artist != null && song.artist.toLowerCase(Locale.getDefault()).contains(filter))) {
                songs.add(song);
            }
        }
        return songs;
    }

    @Override
    public void deliverResult(List<Song> songs) {
        // Kept even while stopped, so the next onStartLoading can hand it over without loading
        // again.
        result = songs;
        if (isStarted()) {
            super.deliverResult(songs);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // Loads only after a content change or when nothing is cached yet.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // With the cache dropped, the next start loads from scratch.
        result = null;
    }
}
