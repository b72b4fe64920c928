package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

import java.lang.ref.WeakReference;

/**
 * Writes new album tags in the background, then updates the album id stored on songs and refreshes
 * the fragment.
 */
final class TagEditTask extends AsyncTask {
    TagEditTask(Activity activity, RefreshableFragment baseFragment, Album album, String path, String albumName, String artistName, String year) {
        this.activityRef = new WeakReference<>(activity);
        this.pathRef = new WeakReference<>(path);
        this.albumRef = new WeakReference<>(album);
        this.albumNameRef = new WeakReference<>(albumName);
        this.artistNameRef = new WeakReference<>(artistName);
        this.yearRef = new WeakReference<>(year);
        this.fragmentRef = new WeakReference<>(baseFragment);
    }

    private WeakReference<RefreshableFragment> fragmentRef;
    private WeakReference<String> yearRef;
    private WeakReference<String> artistNameRef;
    private WeakReference<String> albumNameRef;
    private WeakReference<String> pathRef;
    private WeakReference<Activity> activityRef;
    private WeakReference<Album> albumRef;

    private Boolean editTags() {
        Boolean result;
        boolean tagsEdited = false;
        long albumId;
        if (this.albumRef.get() != null) {
            if (this.activityRef.get() != null) {
                try {
                    // A failed tag write is swallowed, so the result simply stays false.
                    tagsEdited = AlbumListFragment.saveAlbumTags(this.activityRef.get(), this.albumRef.get(), this.albumNameRef.get(), this.artistNameRef.get(), this.yearRef.get());
                } catch (Exception e) {
                }
                // When the album name changed, songs are moved to the id of the album with the new
                // name; otherwise they keep the current id.
                if (!(this.albumNameRef.get() == null || this.albumNameRef.get().equals(this.albumRef.get().name))) {
                    albumId = AlbumQuery.forArtist(this.activityRef.get(), "").getAlbumId(this.albumNameRef.get());
                    AlbumListFragment.applyText(this.activityRef.get(), this.pathRef.get(), this.albumRef.get().id, albumId);
                } else {
                    albumId = this.albumRef.get().id;
                    AlbumListFragment.applyText(this.activityRef.get(), this.pathRef.get(), this.albumRef.get().id, albumId);
                }
            }
            result = tagsEdited;
        } else {
            // Without the album there is nothing to edit, so the result is false.
            result = false;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return editTags();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Boolean) obj);
        Toast.makeText(this.activityRef.get(), ((Boolean) obj) ? R.string.tags_edition_success : R.string.tags_edition_failed, Toast.LENGTH_SHORT).show();
        this.fragmentRef.get().refresh();
    }
}
