/*
 * Toggles the stream list between all streams and favourites only. In favourites mode it reads the
 * table_stream rows whose key_favourites value is not '0', builds a StreamEntry from each row and
 * installs that list on the activity. Otherwise it reloads the full list from the store. The
 * adapter is notified in both cases, and the click is reported as handled.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

import java.util.ArrayList;

public final class FavouritesMenuListener implements MenuItem.OnMenuItemClickListener {
    private PlayUrlActivity activity;

    public FavouritesMenuListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PlayUrlActivity.setFavouritesMode(activity, !PlayUrlActivity.isFavouritesMode(activity));
        if (PlayUrlActivity.isFavouritesMode(activity)) {
            StreamStore streamStore = PlayUrlActivity.getStreamStore(activity);
            ArrayList<StreamEntry> favourites = new ArrayList<>();
            SQLiteDatabase db = streamStore.openDatabase();
            // If the database cannot be opened, the empty list is still installed, so favourites
            // mode shows no rows.
            if (db != null) {
                Cursor cursor = db.rawQuery("SELECT  * FROM table_stream WHERE key_favourites NOT LIKE '0'", null);
                if (cursor.moveToFirst()) {
                    do {
                        StreamEntry entry = new StreamEntry();
                        // Columns are read by position, 1 to 3, into type, url and favourite;
                        // column 0 is skipped, so this depends on the table's column order.
                        entry.type = cursor.getString(1);
                        entry.url = cursor.getString(2);
                        entry.favourite = cursor.getInt(3);
                        favourites.add(entry);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                streamStore.closeDatabase();
            }
            PlayUrlActivity.setStreams(activity, favourites);
        } else {
            PlayUrlActivity.setStreams(activity, PlayUrlActivity.getStreamStore(activity).getStreams());
        }
        activity.streamAdapter.notifyDataSetChanged();
        return true;
    }
}
