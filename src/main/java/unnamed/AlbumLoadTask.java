/*
 * Loads the album list off the main thread and hands it to the album grid adapter. onPreExecute
 * creates a fresh list, doInBackground fills it, and onPostExecute swaps it into the adapter and
 * redraws. The list holds albums from the query helper first, followed by albums grouped from the
 * app's own song database. The context and adapter are held weakly, so a screen that has gone away
 * is not kept alive by this task.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class AlbumLoadTask extends AsyncTask {
    /**
     * Created in onPreExecute and filled in doInBackground, so the task must run through execute
     * for the list to exist before it is filled.
     */
    private List<Album> albumList;
    private WeakReference<AlbumGridAdapter> adapterRef;
    private WeakReference<Context> contextRef;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Without a context or without read permission the list stays empty, and onPostExecute
        // still applies that empty list.
        boolean hasPermission = true;
        if (contextRef.get() != null) {
            if (!MusicUtils.hasPermission(contextRef.get(), "android.permission.READ_EXTERNAL_STORAGE")) {
                hasPermission = false;
            }
            if (hasPermission) {
                albumList.clear();
                List<Album> localAlbums = AlbumQuery.forArtist(contextRef.get(), "").getAlbums();
                albumList.addAll(localAlbums);
                SongStore databaseHelper = SongStore.create(contextRef.get());
                SQLiteDatabase database = databaseHelper.openDatabase();
                List<Album> sdcardAlbums = new ArrayList<>();
                if (database != null) {
                    // Albums of the songs kept in the app's own database, one per album and artist
                    Cursor cursor = database.rawQuery("SELECT album , artist From my_song_db Where is_directory = 0 GROUP BY album , artist",
                            null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            int albumIdx = cursor.getColumnIndex("album");
                            int artistIdx = cursor.getColumnIndex("artist");
                            do {
                                String albumName = cursor.getString(albumIdx);
                                String artistName = cursor.getString(artistIdx);
                                // Database albums get id -1 and zero counts; AlbumPlaylistCallback
                                // checks for an id above -1 to tell media-store albums from these.
                                sdcardAlbums.add(new Album(-1L, albumName, artistName, 0, 0));
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        databaseHelper.closeDatabase();
                    }
                }
                albumList.addAll(sdcardAlbums);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An empty result empties the grid too, so a deleted last album does not stay on screen.
        if (adapterRef.get() != null && albumList != null) {
            AlbumGridAdapter albumGridAdapter = adapterRef.get();
            // The adapter takes this list object itself, not a copy.
            albumGridAdapter.albums = albumList;
            albumGridAdapter.notifyDataSetChanged();
        }
    }

    public AlbumLoadTask(AlbumListFragment fragment, Context context, AlbumGridAdapter adapter) {
        contextRef = new WeakReference<>(context);
        adapterRef = new WeakReference<>(adapter);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        albumList = new ArrayList<>();
    }
}
