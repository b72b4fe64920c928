/*
 * Loads the songs for a playlist detail fragment in the background. In favorites mode they come
 * from the favorites store, and otherwise from the playlist-song store for the fragment's playlist
 * id. The fragment shows loading before the query, and after the result reaches the adapter its
 * views are updated.
 */
package unnamed;

import android.os.AsyncTask;

import com.media.music.mp3player.download.player.music.model.Song;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class LoadSongsTask extends AsyncTask<Object, Object, List<Song>> {
    private WeakReference<PlaylistDetailFragment> fragmentRef;
    private WeakReference<PlaylistSongsAdapter> adapterRef;
    private PlaylistDetailFragment fragment;

    /**
     * The fragment is taken twice: once strongly, to read the mode and playlist, and once weakly,
     * for UI and context calls.
     */
    public LoadSongsTask(PlaylistDetailFragment fragment, PlaylistDetailFragment fragmentRef, PlaylistSongsAdapter adapter) {
        super();
        this.fragment = fragment;
        this.fragmentRef = new WeakReference(fragmentRef);
        this.adapterRef = new WeakReference(adapter);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragmentRef.get().showLoading();
    }

    protected final List<Song> doInBackground(Object[] params) {
        return loadSongs();
    }

    private List<Song> loadSongs() {
        List<Song> songs = new ArrayList();
        try {
            List<Song> curr;
            // A NullPointerException anywhere in the lookup, for example from a collected
            // fragment, is caught, and the task returns the empty list.
            if (this.fragment.favoritesMode) {
                curr = FavoritesStore.getInstance(this.fragmentRef.get().getAppContext()).getSongs(-1);
                songs.addAll(curr);
            } else {
                curr = PlaylistSongStore.getInstance(this.fragmentRef.get().getAppContext()).getSongs(this.fragment.playlist.id);
                songs.addAll(curr);
            }
        } catch (NullPointerException e) {

        }
        return songs;
    }

    /**
     * The adapter gets the new songs before updateViews runs, so the views reflect the loaded
     * list.
     */
    protected final void onPostExecute(List<Song> songs) {
        super.onPostExecute(songs);
        // A collected adapter is skipped.
        if (this.adapterRef.get() != null) {
            this.adapterRef.get().updateSongs(songs);
        }
        this.fragmentRef.get().updateViews();
    }
}
