/*
 * Loads the artist list in the background and hands it to an ArtistAdapter. onPreExecute makes a
 * new list, doInBackground fills it when storage read permission is granted, and onPostExecute
 * replaces the adapter's list and redraws. The context and adapter are held weakly, so the task
 * does not keep them alive, and it skips delivery once the adapter has been collected.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class ArtistLoadTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<ArtistAdapter> adapterRef;
    private List<ArtistItem> artists;
    private WeakReference<Context> contextRef;

    @Override
    protected final Void doInBackground(Void... params) {
        // Without the permission the list stays empty, so the adapter is emptied.
        if (MusicUtils.hasPermission(contextRef.get(), "android.permission.READ_EXTERNAL_STORAGE")) {
            artists.clear();
            // Artists from ArtistQuery come first; rows grouped from the song table are appended
            // after them without merging.
            artists.addAll(ArtistQuery.create(contextRef.get()).getArtists());
            SongStore songDatabase = SongStore.create(contextRef.get());
            SQLiteDatabase db = songDatabase.openDatabase();
            List<ArtistItem> tableArtists;
            if (db == null) {
                tableArtists = new ArrayList<>();
            } else {
                // Counts the non-directory rows for each artist value, giving one result row per
                // distinct artist.
                String query = "SELECT artist, COUNT(*) as trackCount From my_song_db Where is_directory = 0 GROUP BY artist";
                tableArtists = new ArrayList<>();
                Cursor rawQuery = db.rawQuery(query, null);
                try {
                    if (rawQuery != null && rawQuery.moveToFirst()) {
                        int columnIndex = rawQuery.getColumnIndex("artist");
                        int columnIndex2 = rawQuery.getColumnIndex("trackCount");
                        do {
                            // Each row is built with -1 and 0 as fixed values plus that row's
                            // count.
                            tableArtists.add(new ArtistItem(-1L, rawQuery.getString(columnIndex), 0, rawQuery.getInt(columnIndex2)));
                        } while (rawQuery.moveToNext());
                    }
                } finally {
                    // The cursor and the database are closed even if reading throws.
                    if (rawQuery != null) {
                        rawQuery.close();
                    }
                    songDatabase.closeDatabase();
                }

            }
            artists.addAll(tableArtists);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void o) {
        super.onPostExecute(o);
        if (adapterRef.get() != null) {
            ArtistAdapter artistAdapter = adapterRef.get();
            artistAdapter.artists = artists;
            artistAdapter.notifyDataSetChanged();
        }

    }

    public ArtistLoadTask(ArtistListFragment artistListFragment, Context context, ArtistAdapter artistAdapter) {
        contextRef = new WeakReference(context);
        adapterRef = new WeakReference(artistAdapter);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // A new list for each run, made before doInBackground fills it.
        artists = new ArrayList<>();
    }
}
