/*
 * Shows a form for editing an album's title, artist, year and cover image. newInstance packs the
 * album into the fragment arguments, and onCreate rebuilds it from them. onAttach records the
 * activity and the cover size in pixels. onCreateDialog fills the fields and wires the cancel, OK
 * and cover buttons to listener classes that read this dialog's package-private fields. A picked
 * image comes back through onActivityResult, which resolves its file path into artPath and shows a
 * scaled preview; the OK handler later passes artPath and the trimmed field text to listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.media.music.mp3player.download.player.music.R;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AlbumEditorDialog extends DialogFragment {

    /**
     * Set in onAttach; used for the placeholder drawable and for the content resolver when a
     * picked image is resolved.
     */
    Activity activity;
    /**
     * Receives the edits, but only when it is set and the album id is above -1.
     */
    public AlbumEditListener  listener;
    Album album;
    EditText  titleEdit;
    EditText   artistEdit;
    EditText yearEdit;
    private ImageView coverView;
    /**
     * Cover width and height in pixels from the art_size dimension, used both to load the current
     * art and to scale a picked image.
     */
    private int           artSize;
    /**
     * File path of a newly picked cover. It stays empty, as reset in onCreate, when nothing was
     * picked or the path could not be resolved.
     */
    String          artPath;

    /**
     * Only the album's scalar fields go into the arguments, so onCreate can rebuild the album from
     * these same keys when the fragment is recreated.
     */
    public static AlbumEditorDialog newInstance(Album album) {
        AlbumEditorDialog dialog = new AlbumEditorDialog();
        Bundle args = new Bundle();
        args.putLong("id", album.id);
        args.putString("name", album.name);
        args.putString("artist", album.artist);
        args.putInt("year", album.year);
        args.putInt("track_count", album.trackCount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every create, so a picked cover does not survive the fragment being recreated.
        this.artPath = "";
        Bundle args = getArguments();
        if (args != null) {
            this.album = new Album(args.getLong("id"), args.getString("name"), args.getString("artist"), args.getInt("year"), args.getInt("track_count"));
        }
    }

    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
        this.artSize = context.getResources().getDimensionPixelSize(R.dimen.art_size);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.fragment_album_editor_dialog, null);
        builder.setView(inflate);
        this.titleEdit = (EditText) inflate.findViewById(R.id.title);
        this.artistEdit = (EditText) inflate.findViewById(R.id.artist);
        this.yearEdit = (EditText) inflate.findViewById(R.id.year);
        this.coverView = (ImageView) inflate.findViewById(R.id.img_cover_review);
        this.titleEdit.setText(this.album.name);
        this.artistEdit.setText(this.album.artist);
        this.yearEdit.setText(String.valueOf(this.album.year));
        // An id of -1 or below shows the cannot-edit notice, disables the text fields and leaves
        // the cover button without a listener. The OK button still validates, but the listener is
        // never called for such an album.
        if (this.album.id <= -1) {
            inflate.findViewById(R.id.tv_message_cannot_edit).setVisibility(View.VISIBLE);
            this.titleEdit.setEnabled(false);
            this.artistEdit.setEnabled(false);
            this.yearEdit.setEnabled(false);
        } else {
            inflate.findViewById(R.id.action_edit_cover).setOnClickListener(new AlbumCoverClickListener(this));
        }
        // Loads the current cover as an artSize square, falling back to the unknown-album
        // drawable.
        AlbumArtLoader.getInstance().loadInto(Long.valueOf(this.album.id), this.coverView, this.artSize, this.artSize, ArtworkHelper.getUnknownAlbumDrawable(this.activity));
        inflate.findViewById(R.id.action_cancel).setOnClickListener(new AlbumCancelClickListener(this));
        inflate.findViewById(R.id.action_ok).setOnClickListener(new AlbumOkClickListener(this));
        return builder.create();
    }

    /**
     * Every request code is handled the same way, and only RESULT_OK is acted on.
     */
    @Override
    @SuppressLint({"NewApi"})
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave artPath unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // Document URIs carry the media id after the colon
                    String documentId = imageUri.getLastPathSegment();
                    // For example, a last segment of image:42 yields 42, while a plain numeric
                    // segment is used as it is.
                    if (documentId.contains(":")) {
                        documentId = documentId.split(":")[1];
                    }
                    String[] column = new String[]{"_data"};
                    try {
                        // Looks the id up in the external images table when storage is mounted,
                        // otherwise in the internal one, and reads only the _data file-path
                        // column.
                        Cursor cursor = this.activity.getContentResolver().query(!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Media.INTERNAL_CONTENT_URI : Media.EXTERNAL_CONTENT_URI, column, "_id=?", new String[]{documentId}, null);
                        // When no row matches, the picked URI itself is asked for _data. A null
                        // cursor or an unreadable column there throws, and the catch below leaves
                        // artPath unchanged.
                        if (cursor == null || !cursor.moveToFirst()) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            // Fall back to reading the path from the picked URI itself
                            cursor = this.activity.getContentResolver().query(imageUri, new String[]{"_data"}, null, null, null);
                            cursor.moveToFirst();
                            this.artPath = cursor.getString(cursor.getColumnIndex(column[0]));
                        } else {
                            this.artPath = cursor.getString(cursor.getColumnIndex("_data"));
                        }
                        cursor.close();
                    } catch (Exception e) {
                        // A failed path lookup also skips the preview, so the old cover stays on
                        // screen.
                        break;
                    }
                    try {
                        // Decodes the picked image and scales it to an artSize square without
                        // filtering. Decode and permission failures are only logged, and artPath
                        // keeps the resolved path.
                        this.coverView.setImageBitmap(Bitmap.createScaledBitmap(Media.getBitmap(this.activity.getContentResolver(), imageUri), this.artSize, this.artSize, false));
                        return;
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                        return;
                    } catch (IOException e3) {
                        e3.printStackTrace();
                        return;
                    } catch (SecurityException e4) {
                        e4.printStackTrace();
                        return;
                    }
                }
                break;
        }
    }
}
