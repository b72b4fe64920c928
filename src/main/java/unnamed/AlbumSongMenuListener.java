/*
 * Handles choices from the per-song popup on the album detail screen. The song is read from the
 * fragment's adapter at click time, using the position stored when the popup was opened. Each menu
 * id dispatches to fragment helpers, MainActivity, ActivityHelper, MusicUtils or a ConfirmDialog.
 * The method always returns false.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;
import com.media.music.mp3player.download.player.music.model.Song;

final class AlbumSongMenuListener implements PopupMenu.OnMenuItemClickListener {
    final AlbumSongClickListener itemListener;
    private int position;

    AlbumSongMenuListener(AlbumSongClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Only the delete branch checks this song for null; every other branch uses it directly.
        Song song = itemListener.fragment.adapter.getSong(position);
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_edit_tags:
                AlbumDetailFragment.editTags(itemListener.fragment, song);
                break;
            case R.id.action_add_to_playlist:
                AlbumDetailFragment.addToPlaylist(itemListener.fragment, song);
                break;
            case R.id.action_add_to_queue:
                ((MainActivity) itemListener.fragment.getActivity()).addToQueue(song);
                Toast.makeText(itemListener.fragment.getContext(), song.title + " " +
                        itemListener.fragment.getActivity().getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_edit_song:
                ((MainActivity) itemListener.fragment.getActivity()).prepareForEdit();
                intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.path));
                intent.putExtra("song_name", song.title);
                intent.putExtra("artist_name", song.artist);
                intent.putExtra("album_id", song.albumId);
                intent.setClassName(itemListener.fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
                itemListener.fragment.startActivityForResult(intent, 1);
                break;
            case R.id.action_set_as_default_ringtone:
                // The ringtone is set only when canWriteSettings allows it; otherwise this item
                // does nothing here.
                if (MainActivity.canWriteSettings(itemListener.fragment.getActivity())) {
                    ActivityHelper.setAsRingtone(
itemListener.fragment.getActivity(), song);
                }
                break;
            case R.id.action_delete:
                // The delete dialog is shown only for a non-null song. Deletion itself waits for
                // confirmation in AlbumSongDeleteListener.
                if (song != null) {
                    ConfirmDialog dialog = new ConfirmDialog(itemListener.fragment.activity,
                            itemListener.fragment.getString(R.string.delete_song_title),
                            itemListener.fragment.getString(R.string.delete_song_content) + " \"" + song.title + "\"?",
                            new AlbumSongDeleteListener(this, song));
                    dialog.show();
                }
                break;
            case R.id.action_navigation_item_share:
                MusicUtils.shareSong(itemListener.fragment.activity, song);
                break;
            case R.id.action_navigation_item_properties:
                // The two-argument ConfirmDialog constructor is used for the song properties view,
                // and it has no confirm listener.
                ConfirmDialog dialog = new ConfirmDialog(itemListener.fragment.activity, song);
                dialog.show();
                break;
            default:
                break;
        }
        // Returning false tells PopupMenu the click was not consumed.
        return false;
    }
}
