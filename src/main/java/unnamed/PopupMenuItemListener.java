/*
 * Handles the overflow popup of one song row. The position fixed at creation is looked up in the
 * adapter when an item is clicked. The item id then sends the song to a playlist picker, the play
 * queue, a delete confirmation, the ringtone editor, the tag editor, a properties dialog, sharing
 * or the default ringtone. The dialogs created here get listeners that call back into the owning
 * fragment.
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

final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Exposed so that SongListDeleteListener can reach the fragment through it.
     */
    final SongListClickListener clickListener;
    private int position;

    PopupMenuItemListener(SongListClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The song is read when the item is clicked, not when the menu was built.
        Song song = clickListener.fragment.songAdapter.getSong(position);
        switch (item.getItemId()) {
            case R.id.action_add_to_playlist:
                PlaylistPickerDialog playlistPicker = PlaylistPickerDialog.newInstance();
                playlistPicker.listener = new PlaylistPickerListenerImpl(clickListener.fragment, song, playlistPicker);
                playlistPicker.show(clickListener.fragment.getChildFragmentManager(), "pick_playlist");
                break;
            case R.id.action_add_to_queue:
                ((MainActivity) clickListener.fragment.getActivity()).addToQueue(song);
                Toast.makeText(clickListener.fragment.getContext(), song.title + " " + clickListener.fragment.getActivity().getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_delete:
                // Delete asks for confirmation first, and SongListDeleteListener deletes the song
                // and refreshes the list once it is confirmed.
                if (song != null) {
                    new ConfirmDialog(clickListener.fragment.mainActivity, clickListener.fragment.getString(R.string.delete_song_title), clickListener.fragment.getString(R.string.delete_song_content) + " \"" + song.title + "\"?", new SongListDeleteListener(this, song)).show();
                    break;
                }
                break;
            case R.id.action_edit_song:
                ((MainActivity) clickListener.fragment.getActivity()).prepareForEdit();
                Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
                intent.putExtra("song_name", song.title);
                intent.putExtra("artist_name", song.artist);
                intent.putExtra("album_id", song.albumId);
                intent.setClassName(clickListener.fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
                // With request code 1 the editor's result comes back to this fragment.
                clickListener.fragment.startActivityForResult(intent, 1);
                break;
            case R.id.action_edit_tags:
                SongTagEditorDialog songTagEditor = SongTagEditorDialog.newInstance(song);
                songTagEditor.callback = clickListener.fragment.tagsListener;
                songTagEditor.show(clickListener.fragment.getChildFragmentManager(), "edit_tags");
                break;
            case R.id.action_navigation_item_properties:
                new ConfirmDialog(clickListener.fragment.mainActivity, song).show();
                break;
            case R.id.action_navigation_item_share:
                MusicUtils.shareSong(clickListener.fragment.mainActivity, song);
                break;
            case R.id.action_set_as_default_ringtone:
                // Without the permission to write settings, this item does nothing.
                if (MainActivity.canWriteSettings(clickListener.fragment.getActivity())) {
                    ActivityHelper.setAsRingtone(
clickListener.fragment.getActivity(), song);
                    break;
                }
                break;
            default:
                break;
        }
        // Returns false, reporting the click as not consumed, for every item.
        return false;
    }
}
