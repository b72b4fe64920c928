/*
 * Saves album tags in the background and then reports the outcome. editTags writes the new album
 * name, artist and year through AlbumListFragment.saveAlbumTags, then calls applyText with the
 * file path, the album's current id and a target id. onPostExecute shows a success or failure
 * toast and refreshes the fragment. The activity, album and fragment are held weakly, and work
 * that needs one of them is skipped once it is gone.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

import java.lang.ref.WeakReference;

final class TagEditTask extends AsyncTask {
    TagEditTask(Activity activity, RefreshableFragment baseFragment, Album album, String path, String albumName, String artistName, String year) {
        this.activityRef = new WeakReference<>(activity);
        this.path = path;
        this.albumRef = new WeakReference<>(album);
        this.albumName = albumName;
        this.artistName = artistName;
        this.year = year;
        this.fragmentRef = new WeakReference<>(baseFragment);
    }

    private WeakReference<RefreshableFragment> fragmentRef;
    private String year;
    private String artistName;
    private String albumName;
    private String path;
    private WeakReference<Activity> activityRef;
    private WeakReference<Album> albumRef;

    /**
     * Returns false when the album is gone, and also when saving throws, because the exception
     * leaves tagsEdited false. applyText runs whenever the activity is present, even after a
     * failed save. For example, renaming album "A" to "B" looks up the id of "B" and passes the
     * old id and that id; keeping "A", or passing null, passes the same id twice.
     */
    private Boolean editTags() {
        Boolean result;
        boolean tagsEdited = false;
        long albumId;
        if (this.albumRef.get() != null) {
            if (this.activityRef.get() != null) {
                try {
                    tagsEdited = AlbumListFragment.saveAlbumTags(this.activityRef.get(), this.albumRef.get(), this.albumName, this.artistName, this.year);
                } catch (Exception e) {
                }
                // When the tags were written and the album name changed, the cover moves to the id
                // of the album with the new name; otherwise it stays with the current id.
                if (tagsEdited && !(this.albumName == null || this.albumName.equals(this.albumRef.get().name))) {
                    albumId = AlbumQuery.forArtist(this.activityRef.get(), "").getAlbumId(this.albumName);
                    AlbumListFragment.applyText(this.activityRef.get(), this.path, this.albumRef.get().id, albumId);
                } else {
                    albumId = this.albumRef.get().id;
                    AlbumListFragment.applyText(this.activityRef.get(), this.path, this.albumRef.get().id, albumId);
                }
            }
            result = tagsEdited;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return editTags();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        Activity activity = this.activityRef.get();
        if (activity != null) {
            // editTags always returns a non-null Boolean, so this cast and unboxing hold.
            Toast.makeText(activity, ((Boolean) result) ? R.string.tags_edition_success : R.string.tags_edition_failed, Toast.LENGTH_SHORT).show();
        }
        // The fragment is refreshed whether or not the save succeeded, and even when the activity
        // is gone.
        RefreshableFragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
