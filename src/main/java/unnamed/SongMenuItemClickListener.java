/*
 * Carries out the action picked in a song row's popup menu on the artist screen. When an item is
 * clicked, the song is looked up again from the adapter by the row's current position. The item
 * then picks the action: editing tags, adding to a playlist or the queue, opening the ringtone
 * editor, setting the default ringtone, confirming deletion, sharing, or showing properties. Every
 * path reaches the screen through moreListener.holder.fragment and returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;
import com.media.music.mp3player.download.player.music.model.Song;

final class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    SongMenuItemClickListener(SongMoreClickListener songMoreClickListener) {
        moreListener = songMoreClickListener;
    }

    final SongMoreClickListener moreListener;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The song is read at click time, not when the menu opened, so it follows the row's
        // current position; getSong clamps an out-of-range position, such as -1, to the first
        // song.
        Song song = this.moreListener.holder.fragment.adapter.getSong(this.moreListener.holder.getAdapterPosition());
        switch (item.getItemId()) {
            case R.id.action_edit_tags:
                SongTagEditorDialog songTagEditorDialog = SongTagEditorDialog.newInstance(song);
                // The dialog reports success through the fragment's shared tag callback, which
                // shows a toast and redraws the list.
                songTagEditorDialog.callback = this.moreListener.holder.fragment.editTagsCallback;
                songTagEditorDialog.show(this.moreListener.holder.fragment.getChildFragmentManager(), "edit_tags");
                break;
            case R.id.action_add_to_playlist:
                PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstance();
                // The callback keeps the picker so that it can be shown again after a new playlist
                // is made.
                playlistPickerDialog.listener = new PlaylistSongCallback(this.moreListener.holder.fragment, song, playlistPickerDialog);
                playlistPickerDialog.show(this.moreListener.holder.fragment.getChildFragmentManager(), "pick_playlist");
                break;
            case R.id.action_add_to_queue:
                ((MainActivity) moreListener.holder.fragment.getActivity()).addToQueue(song);
                Context context = moreListener.holder.fragment.getContext();
                // The toast text is the song title followed by the localized success text.
                String message = song.title + " " + moreListener.holder.fragment.getActivity().getString(R.string.add_to_nowplaying_success);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                break;

            case R.id.action_edit_song:
                ((MainActivity) moreListener.holder.fragment.getActivity()).prepareForEdit();
                // The song's file path is parsed as the intent data. The target class is set
                // explicitly within this app's package, and the result comes back with request
                // code 1.
                Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
                intent.putExtra("song_name", song.title);
                intent.putExtra("artist_name", song.artist);
                intent.putExtra("album_id", song.albumId);
                intent.setClassName(moreListener.holder.fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
                moreListener.holder.fragment.startActivityForResult(intent, 1);
                break;

            case R.id.action_set_as_default_ringtone:
                // The ringtone is set only when canWriteSettings allows it; otherwise this item
                // does nothing here.
                if (MainActivity.canWriteSettings(moreListener.holder.fragment.getActivity())) {
                    ActivityHelper.setAsRingtone(moreListener.holder.fragment.getActivity(), song);
                }
                break;

            case R.id.action_delete:
                if (song != null) {
                    // The confirmation message quotes the song title, and ArtistSongDeleteCallback
                    // receives this listener and the song.
                    new ConfirmDialog(moreListener.holder.fragment.mainActivity, moreListener.holder.fragment.getString(R.string.delete_song_title), moreListener.holder.fragment.getString(R.string.delete_song_content) + " \"" + song.title + "\"?", new ArtistSongDeleteCallback(this, song)
).show();
                }
                break;


            case R.id.action_navigation_item_share:
                MusicUtils.shareSong(moreListener.holder.fragment.mainActivity, song);
                break;

            case R.id.action_navigation_item_properties:
                // The same ConfirmDialog class, built with only the song, is used for the
                // properties item.
                new ConfirmDialog(moreListener.holder.fragment.mainActivity, song).show();
                break;

            default:
                break;
        }
        return false;
    }
}
