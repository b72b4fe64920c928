/*
 * Fills or rechecks the static song-file list in ScanFragment, then hands that list to the
 * fragment's adapter. A null or empty list is loaded from the song table, ordered by parent path
 * and id. A non-empty list is walked from the end: each entry is marked unavailable, entries whose
 * file no longer exists are dropped, and each path is removed from scannedPaths.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.media.music.mp3player.download.player.music.model.SongFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ScanSongsTask extends AsyncTask<Void, Object, List<SongFile>> {
    private ScanFragment fragment;

    ScanSongsTask(ScanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected final List<SongFile> doInBackground(Void[] params) {
        if (ScanFragment.scannedSongs == null || ScanFragment.scannedSongs.size() <= 0) {
            List scannedSongs = ScanFragment.scannedSongs = new ArrayList();
            SongStore songStore = SongStore.create(this.fragment.activity);
            SQLiteDatabase db = songStore.openDatabase();
            // Grouping by _data gives one row per distinct _data value; if the database does not
            // open, the result is an empty list.
            List<SongFile> songFiles = db == null ? new ArrayList() : songStore.cursorToSongFiles(db.query("my_song_db", SongStore.columns, "", null, "_data", null, "parent_path, _id"));
            if (db != null) {
                songStore.closeDatabase();
            }
            scannedSongs.addAll(songFiles);
        } else {
            // Walking backwards means remove(i) never shifts entries not yet visited; cancellation
            // stops the walk early.
            for (int i = ScanFragment.scannedSongs.size() - 1; i >= 0 && !isCancelled(); i--) {
                ScanFragment.scannedSongs.get(i).isAvailable = false;
                String path = ScanFragment.scannedSongs.get(i).path;
                if (!new File(path).exists()) {
                    ScanFragment.scannedSongs.remove(i);
                }
                ScanFragment.scannedPaths.remove(path);
            }
        }
        return null;
    }

    protected final void onPostExecute(List<SongFile> list) {
        // The static list itself is passed, whatever doInBackground returned.
        this.fragment.adapter.setItems(ScanFragment.scannedSongs);
    }
}
