/*
 * Handles a choice from a search row's song popup. It first finds the row's song through the
 * adapter, then acts on the menu item id. It can open a playlist picker, enqueue the song, confirm
 * a delete, open the tag editor, or start the ringtone editor. It can also show properties, share
 * the song, or set it as the ringtone. Every path returns false.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;
import com.media.music.mp3player.download.player.music.activities.SearchActivity;
import com.media.music.mp3player.download.player.music.model.Song;

final class SearchItemMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final SearchItemMenuClickListener menuHolder;

    SearchItemMenuItemListener(SearchItemMenuClickListener menuHolder) {
        this.menuHolder = menuHolder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The position is read when the menu item is tapped, not when the popup opened. A row that
        // moved in between resolves to its current song.
        int position = this.menuHolder.holder.getAdapterPosition();
        // song is null when the row was removed in the meantime; the action is then dropped.
        Song song = (Song) SearchActivity.getResultsAdapter(this.menuHolder.holder.activity).getItem(position);
        if(song == null) {
            return false;
        }
        switch(item.getItemId()) {
            case R.id.action_add_to_playlist: {
                PlaylistPickerDialog playlistPicker = PlaylistPickerDialog.newInstance();
                // The listener is attached before show, so picking a playlist or asking for a new
                // one reaches this song and row.
                playlistPicker.listener = new SearchResultPlaylistListener(this.menuHolder.holder, song, playlistPicker);
                playlistPicker.show(this.menuHolder.holder.activity.getSupportFragmentManager(), "pick_playlist");
                return false;
            }
            case R.id.action_add_to_queue: {
                // The song is enqueued only while the playback service is bound; otherwise the
                // choice does nothing.
                if(SearchActivity.getPlaybackService(this.menuHolder.holder.activity) != null) {
                    SearchActivity.getPlaybackService(this.menuHolder.holder.activity).enqueue(song);
                    return false;
                }

                return false;
            }
            case R.id.action_delete: {
                if(song != null) {
                    // The message is the delete text, a space, then the quoted title and a
                    // question mark, as in: … "Yesterday"? SongDeleteCallback runs only if the
                    // user confirms.
                    new ConfirmDialog(this.menuHolder.holder.activity, this.menuHolder.holder.activity.getString(
                            R.string.delete_song_title), this.menuHolder.holder.activity.getString(R.string
                            .delete_song_content) + " " + '\"' + song.title + "\"?", new SongDeleteCallback(this, song)).show();
                    return false;
                }

                return false;
            }
            case R.id.action_edit_tags: {
                SongTagEditorDialog dialog = SongTagEditorDialog.newInstance(song);
                // The tag editor gets the row's SearchRefreshListener, so a saved edit re-runs the
                // search with the current filter.
                dialog.callback = 
this.menuHolder.holder.songActionListener;
                dialog.show(this.menuHolder.holder.activity.getSupportFragmentManager(), "edit_tags");
                return false;
            }
            case R.id.action_edit_song: {
                // The caller is recorded on the playback service before the editor starts.
                PlaybackService.getInstance().setCaller("SearchActivity");
                // The song's file path becomes the intent's data URI. The name, artist and album
                // id travel as extras.
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.path));
                intent.putExtra("song_name", song.title);
                intent.putExtra("artist_name", song.artist);
                intent.putExtra("album_id", song.albumId);
                // setClassName with this app's package name makes the intent explicit, so it opens
                // RingtoneEditActivity directly.
                intent.setClassName(this.menuHolder.holder.activity.getPackageName(), RingtoneEditActivity.class
                        .getName());
                // Started with request code 1, so the result comes back to the search activity's
                // onActivityResult.
                this.menuHolder.holder.activity.startActivityForResult(intent, 1);
                return false;
            }
            case R.id.action_navigation_item_properties: {
                // This ConfirmDialog constructor takes the song itself and backs the properties
                // entry.
                new ConfirmDialog(this.menuHolder.holder.activity, song).show();
                return false;
            }
            case R.id.action_navigation_item_share: {
                MusicUtils.shareSong(this.menuHolder.holder.activity, song);
                return false;
            }
            case R.id.action_set_as_default_ringtone: {
                // The ringtone is set only when the app may write system settings; otherwise
                // nothing happens.
                if(MainActivity.canWriteSettings(this.menuHolder.holder.activity)) {
                    ActivityHelper.setAsRingtone(this.menuHolder.holder.activity, song);
                }

                return false;
            }
        }

        // Any other menu id is ignored.
        return false;
    }
}
