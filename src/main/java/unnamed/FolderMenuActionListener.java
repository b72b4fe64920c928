/*
 * Carries out the folder browser's row menu actions. The chosen action arrives as its display text
 * and is matched against string resources, so it must equal one of them; the song comes from
 * SongLibrary by the path of the row's file. Play and folder-wide add-to-playlist go through the
 * fragment's song loader after setting loadMode. Other actions work on the single song, and any
 * error is printed.
 */
package unnamed;

import android.widget.Toast;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

final class FolderMenuActionListener implements FolderActionListener {
    /**
     * Package-visible so FolderSongDeleteListener can reach the fragment after confirmation.
     */
    final FolderBrowserFragment fragment;

    FolderMenuActionListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onMenuAction(String action, int position, String folderPath, String filePath) {
        try {
            fragment.currentPath = folderPath;
            // Looks up the song for the row before the action is known; a missing song fails
            // inside the catch. A folder row (position -1) has no song: "play" and "add to playlist"
            // load the folder's songs first.
            Song songByPath = position == -1 ? null : SongLibrary.getInstance(fragment.activity).getSongByPath(this.fragment.folderAdapter.getFile(position).getAbsolutePath());
            // Checked before the null-song return below, which would otherwise stop a folder row
            // at that point. Example: a folder row with edit tags has no song and returns at the
            // next branch.
            if (position == -1 && action.equals(fragment.getActivity().getString(R.string.add_to_playlist))) {
                this.fragment.loadMode = 2;
                this.fragment.reloadLoaderForPath(-1, null);
            } else if (songByPath == null && !action.equals(fragment.getActivity().getString(R.string.play))) {
                return;
            } else if (action.equals(fragment.getActivity().getString(R.string.action_add_to_queue))) {
                this.fragment.activity.addToQueue(songByPath);
            } else if (action.equals(fragment.getActivity().getString(R.string.add_to_playlist))) {
                FolderBrowserFragment.showPlaylistPicker(fragment, songByPath);
            } else if (action.equals(fragment.getActivity().getString(R.string.edit_tags))) {
                try {
                    FolderBrowserFragment.showEditTags(fragment, songByPath);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (action.equals(fragment.getActivity().getString(R.string.edit_song))) {
                // The activity prepares first, then the editor is opened; failures opening it are
                // printed.
                fragment.activity.prepareForEdit();
                try {
                    FolderBrowserFragment.openRingtoneEditor(fragment, songByPath);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else if (action.equals(fragment.getActivity().getString(R.string.context_menu_default_ringtone))) {
                // Without write-settings access, setting the ringtone is skipped with no message;
                // a failure while setting it shows a toast.
                if (MainActivity.canWriteSettings(fragment.activity)) {
                    try {
                        ActivityHelper.setAsRingtone(fragment.activity, songByPath);
                    } catch (Exception e4) {
                        Toast.makeText(fragment.activity, R.string.default_ringtone_fail_message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals(fragment.getActivity().getString(R.string.play))) {
                this.fragment.loadMode = 1;
                // A folder row reloads with position 0 and no path; a file row passes its position
                // and filePath.
                if (position == -1) {
                    this.fragment.reloadLoader(0);
                } else {
                    this.fragment.reloadLoaderForPath(position, filePath);
                }
            } else if (action.equals(fragment.getActivity().getString(R.string.delete_action))) {
                // The confirm dialog names the song, and FolderSongDeleteListener deletes it only
                // after the user confirms.
                new ConfirmDialog(fragment.activity, fragment.getString(R.string.delete_song_title), fragment.getString(R.string.delete_song_content) + " \"" + songByPath.title + "\"?", new FolderSongDeleteListener(this, songByPath))
                        .show();
            } else if (action.equals(fragment.getActivity().getResources().getString(R.string.navigation_item_share))) {
                MusicUtils.shareSong(fragment.activity, songByPath);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
