/*
 * Binds one song row in the playlist detail list and handles its clicks. Tapping the song info
 * calls the fragment's onSongClick with the row's position. The delete button removes the song
 * from the adapter's list. It then deletes the matching database row, from favorites in favorites
 * mode or from playlist_info for the fragment's playlist otherwise, and notifies the adapter of
 * the removal. The adapter installs the drag handle's touch listener when it binds the row.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

public final class PlaylistSongViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener {
    private PlaylistDetailFragment fragment;
    /**
     * Package-visible views that PlaylistSongsAdapter.onBindViewHolder fills in.
     */
    TextView artistView;
    TextView durationView;
    ImageView dragView;
    TextView titleView;

    public PlaylistSongViewHolder(PlaylistDetailFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.artistView = (TextView) itemView.findViewById(R.id.artist);
        this.dragView = (ImageView) itemView.findViewById(R.id.img_drag);
        this.durationView = (TextView) itemView.findViewById(R.id.duration);
        itemView.findViewById(R.id.song_info).setOnClickListener(this);
        // Both click targets share onClick, which tells them apart by view id.
        itemView.findViewById(R.id.delete_button).setOnClickListener(this);
    }

    public final void onClick(View v) {
        int index = getAdapterPosition();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no current
        // position, and such clicks are ignored.
        if (index != -1) {
            switch (v.getId()) {
                case R.id.delete_button:
                    PlaylistSongsAdapter adapter = this.fragment.adapter;
                    // The in-memory list changes first, so the song disappears from the list even
                    // when the database cannot be opened.
                    Song song = (Song) adapter.songs.remove(index);
                    if (adapter.fragment.favoritesMode) {
                        FragmentActivity activity = adapter.fragment.getActivity();
                        long songId = song.id;
                        // Favorites use a new FavoritesStore that is closed afterwards, while
                        // playlist rows go through the instance from
                        // PlaylistSongStore.getInstance.
                        FavoritesStore favoritesStore = new FavoritesStore(activity);
                        SQLiteDatabase db = favoritesStore.openDatabase();
                        if (db != null) {
                            // Matches on song id alone, so every favorites row with that song id
                            // is removed.
                            db.delete("favorites",
                                    "song_id= ?",
                                    new String[]{String.valueOf(songId)});
                            favoritesStore.closeDatabase();
                        }
                        favoritesStore.close();
                    } else {
                        FragmentActivity activity = adapter.fragment.getActivity();
                        long playlistId = adapter.fragment.playlist.id;
                        long songId = song.id;
                        PlaylistSongStore playlistSongStore = PlaylistSongStore.getInstance(activity);
                        SQLiteDatabase db = playlistSongStore.openDatabase();
                        if (db != null) {
                            // Only the row pairing this song with this playlist is removed; the
                            // same song in other playlists stays.
                            db.delete("playlist_info",
                                    "playlist_id = ? AND song_id =?",
                                    new String[]{String.valueOf(playlistId), String.valueOf(songId)});
                            playlistSongStore.closeDatabase();
                        }
                    }
                    // Notifies only the removed position instead of rebinding the whole list.
                    adapter.notifyItemRemoved(index);
                    return;
                case R.id.song_info:
                    this.fragment.onSongClick(index);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns false, so the touch is not consumed.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
