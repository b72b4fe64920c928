/*
 * Shows a form for editing a song's title, artist, album, track number and genre. newInstance
 * stores the song's fields in the arguments, and onCreate rebuilds the Song from them.
 * onCreateDialog looks up the song's genre in the MediaStore genre tables, fills the fields and
 * wires the cancel and OK buttons to listener classes. hasEmptyField is the validation helper, and
 * SaveTagsTask reads the fields and song to write the tags and then calls callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.util.Map;

public final class SongTagEditorDialog extends DialogFragment {

    Activity activity;

    /**
     * SaveTagsTask calls this after a save that returns 125. An exception thrown from it becomes a
     * failure toast.
     */
    public TagEditedCallback callback;
    EditText titleEdit;
    EditText                      artistEdit;
    EditText albumEdit;
    EditText trackEdit;
    EditText      genreEdit;
    /**
     * Rebuilt in onCreate. onCreateDialog also stores the looked-up genre on it.
     */
    Song song;

    // Returns true when a required field is empty
    static boolean hasEmptyField(SongTagEditorDialog dialog, Context context) {
        // Starts as true and is cleared only when all three required fields pass. Only the first
        // empty field gets an error, and track and genre may be empty.
        boolean hasError = true;
        if (dialog.titleEdit.getText().toString().trim().equals("")) {
            dialog.titleEdit.setError(context.getString(R.string.title_edit_tag_empty));
        } else if (dialog.artistEdit.getText().toString().trim().equals("")) {
            dialog.artistEdit.setError(context.getString(R.string.artist_edit_tag_empty));
        } else if (dialog.albumEdit.getText().toString().trim().equals("")) {
            dialog.albumEdit.setError(context.getString(R.string.album_edit_tag_empty));
        } else {
            hasError = false;
        }
        return hasError;
    }

    /**
     * The genre is not stored in the arguments; it is looked up again each time the dialog is
     * created.
     */
    public static SongTagEditorDialog newInstance(Song song) {
        SongTagEditorDialog dialog = new SongTagEditorDialog();
        Bundle args = new Bundle();
        args.putLong("id", song.id);
        args.putString("title", song.title);
        args.putString("artist", song.artist);
        args.putString("album", song.album);
        args.putLong("album_id", song.albumId);
        args.putInt("track_number", song.trackNumber);
        args.putLong("duration", song.duration);
        args.putString("data", song.path);
        args.putInt("is_music", song.isMusic);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.song = new Song(args.getLong("id"), args.getString("title"), args.getString("artist"), args.getString("album"), args.getLong("album_id"), args.getInt("track_number"), args.getLong("duration"), args.getString("data"), true, args.getInt("is_music"));
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Context context = getActivity();
        long trackId = this.song.id;
        // Maps genre ids to names. Each genre's members table is queried for this track until one
        // matches, so a track in several genres shows the first match in the map's iteration
        // order, and a track in none shows an empty genre.
        Map<Long, String> genres = ActivityHelper.getGenreMap(context);
        String genre = "";
        // Find the first genre that contains this track
        for (Long id : genres.keySet()) {
            // Runs one query per genre on the calling thread, with the track id concatenated into
            // the selection as a number.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", id.longValue()), new String[]{"audio_id"}, "audio_id = " + trackId, null, null);
            boolean isValidGenre = false;
            if (cursor != null && cursor.getCount() != 0) {
                genre = genres.get(id);
                isValidGenre = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (isValidGenre) {
                break;
            }
        }
        this.song.genre = genre;
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_id3_tag_editor_dialog, null);
        builder.setView(view);
        this.titleEdit = (EditText) view.findViewById(R.id.title);
        this.artistEdit = (EditText) view.findViewById(R.id.artist);
        this.albumEdit = (EditText) view.findViewById(R.id.album);
        this.trackEdit = (EditText) view.findViewById(R.id.track_number);
        this.genreEdit = (EditText) view.findViewById(R.id.genre);
        TextView fileNameTextView = (TextView) view.findViewById(R.id.file_name);
        this.titleEdit.setText(this.song.title);
        this.artistEdit.setText(this.song.artist);
        this.albumEdit.setText(this.song.album);
        this.trackEdit.setText(String.valueOf(this.song.trackNumber));
        this.genreEdit.setText(this.song.genre);
        // Shows only the file name from the path. With a null path, the view keeps its layout
        // text.
        if (this.song.path != null) {
            fileNameTextView.setText(new File(this.song.path).getName());
        }
        // An id of -1 or below disables every field and shows the cannot-edit notice, but both
        // buttons are still wired.
        if (this.song.id <= -1) {
            view.findViewById(R.id.tv_message_cannot_edit).setVisibility(View.VISIBLE);
            this.titleEdit.setEnabled(false);
            this.artistEdit.setEnabled(false);
            this.albumEdit.setEnabled(false);
            this.trackEdit.setEnabled(false);
            this.genreEdit.setEnabled(false);
        }
        view.findViewById(R.id.action_cancel).setOnClickListener(new TagCancelClickListener(this));
        view.findViewById(R.id.action_ok).setOnClickListener(new TagOkClickListener(this));
        return builder.create();
    }


}
