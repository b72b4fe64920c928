/*
 * Adds a list of songs to one playlist in the background while a progress dialog is shown, then
 * refreshes the owning detail fragment. onPreExecute opens the dialog from the fragment's
 * activity. doInBackground passes the context, playlist id and songs to
 * ActivityHelper.addSongsToPlaylist. onPostExecute dismisses the dialog and refreshes the
 * fragment.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.lang.ref.WeakReference;
import java.util.List;

final class AddSongsTask extends AsyncTask<Object, Object, Object> {
    /**
     * Held weakly so a pending task does not keep the context alive; it is checked before use in
     * doInBackground.
     */
    private WeakReference<Context> contextRef;
    private List<Song> songs;
    private Playlist playlist;
    private PlaylistDetailFragment fragment;
    private ProgressDialog progressDialog;

    public AddSongsTask(PlaylistDetailFragment fragment, Context context, Playlist playlist, List<Song> songs) {
        super();
        this.fragment = fragment;
        this.contextRef = new WeakReference<>(context);
        this.playlist = playlist;
        this.songs = songs;
    }

    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.fragment.getActivity(), this.fragment.getString(R.string.loading), this.fragment.getString(R.string.adding_songs_to_playlist), true);
        this.progressDialog.setCanceledOnTouchOutside(true);
    }

    protected final Object doInBackground(Object[] params) {
        // A collected context or a null playlist skips the write, but onPostExecute still
        // refreshes the fragment.
        if (this.contextRef.get() != null && this.playlist != null) {
            ActivityHelper.addSongsToPlaylist(this.contextRef.get(), this.playlist.id, this.songs);
        }
        return null;
    }

    /**
     * Any exception from dismissing is swallowed, and the field is cleared in finally, so the
     * refresh below always runs.
     */
    protected final void onPostExecute(Object o) {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            // Do nothing.
        } catch (final Exception e) {
        } finally {
            this.progressDialog = null;
        }
        this.fragment.refresh();
    }
}
