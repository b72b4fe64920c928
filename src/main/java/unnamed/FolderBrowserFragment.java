/*
 * Lets the user browse internal storage or an SD card folder by folder and act on audio files. The
 * storage chooser shows while currentDir is null. The click and back listeners change currentDir
 * and call loadFolder, which shows the path and runs a FolderScanTask into folderAdapter; each
 * caller holds lock. Playing a file or folder, or adding a folder to a playlist, restarts loader 0
 * with a bundle of position and path after a listener has set loadMode. Static helpers take the
 * fragment and open dialogs or the editor for a song, printing any error.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FolderBrowserFragment extends RefreshableFragment {
    /**
     * Read once when the class loads; the back listener compares paths against it to tell internal
     * storage from an SD card.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Shared monitor that callers hold around loadFolder.
     */
    public static String lock = "lockLoadFolder";
    List<Song> songs;
    String currentPath = externalRoot;
    RecyclerView folderList;
    FolderAdapter folderAdapter;
    ProgressDialog progressDialog;
    /**
     * Set to 0 on create, on resume and after a delete, to -1 on pause, to 1 before playing and to
     * 2 before adding a folder to a playlist.
     */
    int loadMode = 0;
    TagEditedCallback songActionCallback = new FolderTagEditCallback(this);
    /**
     * The open folder, or null while the storage chooser is showing.
     */
    File currentDir;
    LinearLayout folderView;
    LinearLayout storageChooser;
    /**
     * SD card root found in onCreateView, or null when none is found, in which case the SD card
     * button is hidden.
     */
    String rootPath;
    /**
     * Set in onAttach only when the host is a MainActivity.
     */
    MainActivity activity;
    private TextView parentPathView;
    private LinearLayout sdCardButton;
    private LinearLayout internalStorageButton;
    private SongsFragmentHelper navigationListener = new SongsFragmentHelper(this);
    private LoaderManager.LoaderCallbacks<List<Song>> loaderCallbacks = new SongLoaderCallbacks(this);

    static void showPlaylistPicker(FolderBrowserFragment fragment, Song song) {
        try {
            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
            dialog.listener = new PlaylistDialogListener(fragment, song, dialog);
            // Shown through the child fragment manager under the pick_playlist tag.
            dialog.show(fragment.getChildFragmentManager(), "pick_playlist");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void playSongs(FolderBrowserFragment fragment, int position) {
        try {
            if (fragment.activity != null) {
                // Plays the fragment's whole song list starting at position; nothing happens
                // unless onAttach found a MainActivity.
                fragment.activity.playSongs(fragment.songs, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag edits report back through songActionCallback.
     */
    static void showEditTags(FolderBrowserFragment fragment, Song song) {
        try {
            SongTagEditorDialog dialog = SongTagEditorDialog.newInstance(song);
            dialog.callback = fragment.songActionCallback;
            dialog.show(fragment.getChildFragmentManager(), "edit_tags");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a whole list of songs through AddToPlaylistListener, where showPlaylistPicker adds a
     * single song.
     */
    static void showPlaylistPickerForSongs(FolderBrowserFragment fragment, List list) {
        try {
            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
            dialog.listener = new AddToPlaylistListener(fragment, list, dialog);

            dialog.show(fragment.getChildFragmentManager(), "pick_playlist");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openRingtoneEditor(FolderBrowserFragment fragment, Song song) {
        // The song's path is the intent data, the class name fixes the editor activity inside this
        // app, and request code 1 identifies the result.
        Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
        intent.putExtra("song_name", song.title);
        intent.putExtra("artist_name", song.artist);
        intent.putExtra("album_id", song.albumId);
        intent.setClassName(fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Shows only one dialog at a time; one the user cancelled is replaced by a new one.
     */
    static void showProgress(FolderBrowserFragment fragment) {
        if (fragment.progressDialog == null || !fragment.progressDialog.isShowing()) {
            // Indeterminate and with an empty message; a tap outside cancels it.
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.loading), "", true);
            fragment.progressDialog.setCanceledOnTouchOutside(true);
        }
    }

    public static FolderBrowserFragment newInstance() {
        return new FolderBrowserFragment();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("EXTERNAL_ROOT_PATH", externalRoot);
        currentDir = null;
        // currentDir is null here, so the adapter starts with an empty list.
        folderAdapter = new FolderAdapter(activity, listAudioFiles(currentDir));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_folder_fragment, viewGroup, false);
        parentPathView = (TextView) inflate.findViewById(R.id.tv_parentPath);
        folderList = (RecyclerView) inflate.findViewById(R.id.browser_list);
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        folderList.setAdapter(folderAdapter);
        folderAdapter.listener = new FolderItemClickListener(this);
        // Back presses on the activity now go to BackNavigationListener.
        activity.backListener = new BackNavigationListener(this);
        folderAdapter.actionListener = new FolderMenuActionListener(this);
        storageChooser = (LinearLayout) inflate.findViewById(R.id.ll_storage_choose);
        internalStorageButton = (LinearLayout) inflate.findViewById(R.id.ll_internal);
        sdCardButton = (LinearLayout) inflate.findViewById(R.id.ll_sdcard);
        folderView = (LinearLayout) inflate.findViewById(R.id.ll_folderview);
        // The chooser is hidden when storage cannot be read.
        if (FolderBrowserFragment.hasStoragePermission(activity)) {
            storageChooser.setVisibility(View.VISIBLE);
        } else {
            storageChooser.setVisibility(View.GONE);
        }
        rootPath = SdCardPaths.getSdCardPath();
        if (rootPath != null) {
            try {
                // Cuts the path at its /Android segment, so /storage/1234-ABCD/Android/data/pkg
                // becomes /storage/1234-ABCD. With no such segment, indexOf gives -1, substring
                // throws, and rootPath falls back to null.
                rootPath = rootPath.substring(0, rootPath.indexOf("/Android"));
            } catch (Exception e) {
                rootPath = null;
                e.printStackTrace();
            }
        }
        if (rootPath != null) {
            sdCardButton.setVisibility(View.VISIBLE);
        } else {
            sdCardButton.setVisibility(View.GONE);
        }
        internalStorageButton.setOnClickListener(new RootFolderClickListener(this));
        sdCardButton.setOnClickListener(new SdCardClickListener(this));
        return inflate;
    }

    /**
     * Lists a folder's candidates: subfolders that MediaStore has music under, and files with an
     * audio extension. A null folder, missing permission, an unreadable folder or any error gives
     * an empty list.
     */
    private ArrayList<File> listAudioFiles(File file) {
        ArrayList<File> arrayList;
        try {
            if (file == null) {
                return new ArrayList();
            }
            if (FolderBrowserFragment.hasStoragePermission(activity)) {
                arrayList = new ArrayList();
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        if (file2.isDirectory()) {
                            try {
                                if (hasMediaInFolder(file2.getAbsolutePath())) {
                                    arrayList.add(file2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (FolderBrowserFragment.isAudioFile(file2)) {
                            arrayList.add(file2);
                        }
                    }
                }
                return arrayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        arrayList = new ArrayList<>();
        return arrayList;
    }

    static boolean isAudioFile(File file) {
        try {
            // Matches by lower-cased suffix, so Song.MP3 is audio and track.flac is not; only
            // .ogg, .mp3 and .wav count.
            if (!file.getAbsolutePath().toLowerCase(Locale.US).endsWith(".ogg") && !file.getAbsolutePath().toLowerCase(Locale.US).endsWith(".mp3")) {
                if (!file.getAbsolutePath().toLowerCase(Locale.US).endsWith(".wav")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Always sends position 0 and no path, whatever position holds. restartLoader drops the old
     * loader 0, so its callbacks run again with this bundle; without permission nothing happens.
     */
    public final void reloadLoader(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("key_current_pos", 0);
            if (hasStoragePermission(activity)) {
                getLoaderManager().restartLoader(0, bundle, loaderCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reloadLoader, but passes the given position and path; the folder menu passes -1 and
     * null when adding a folder.
     */
    public final void reloadLoaderForPath(int position, String path) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("key_current_pos", position);
            bundle.putString("key_item_path", path);
            if (hasStoragePermission(activity)) {
                getLoaderManager().restartLoader(0, bundle, loaderCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            loadMode = 0;
            if (hasStoragePermission(activity)) {
                // initLoader reuses an existing loader 0 if there is one, and otherwise starts it
                // with no arguments.
                getLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            loadMode = 0;
            // Brings the path label, the chooser and the folder view back in line with currentDir.
            if (currentDir != null) {
                parentPathView.setText(currentDir.getAbsolutePath());
            }
            if (FolderBrowserFragment.hasStoragePermission(activity)) {
                if (currentDir == null) {
                    storageChooser.setVisibility(View.VISIBLE);
                    folderView.setVisibility(View.GONE);
                } else {
                    storageChooser.setVisibility(View.GONE);
                    folderView.setVisibility(View.VISIBLE);
                }
            } else {
                storageChooser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stays -1 while paused; onResume resets it to 0.
        loadMode = -1;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Dismissed before super.onDestroy, while getActivity still returns the host.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    // Falls back to the first position when no song matches.
    static int indexOfSong(List<Song> list, String path) {
        // Example: for paths /a.mp3 and /b.mp3, /b.mp3 gives 1 and /c.mp3 gives 0; a null list
        // throws inside the try and also gives 0.
        int i = 0;
        try {
            for (; i < list.size(); i++) {
                if (list.get(i).path.equals(path)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @SuppressLint("NewApi")
    private static boolean hasStoragePermission(Context context) {
        // Below API 23 permission is granted at install.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void refresh() {
        // The chooser only shows while no folder is open.
        if (hasStoragePermission(activity) && currentDir == null) {

            storageChooser.setVisibility(View.VISIBLE);
        } else {
            storageChooser.setVisibility(View.GONE);
        }
    }

    final void dismissProgress() {
        // Dismissing after the fragment left its activity can throw, so it is skipped there; while
        // attached, even to a finishing activity, it is dismissed so its window does not leak.
        if (getActivity() != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    void loadFolder(FolderAdapter folderAdapter, File file) {
        try {
            // Does nothing for a null folder or without permission; otherwise the label shows the
            // folder before the scan begins.
            if (file != null && hasStoragePermission(activity)) {
                parentPathView.setText(file.getAbsolutePath());
                new FolderScanTask(this, file, folderAdapter).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks MediaStore for music whose file path starts with folderPath, so songs in deeper
     * subfolders count too. Only a constant column is fetched, because only the row count matters.
     */
    private boolean hasMediaInFolder(String folderPath) {
        Cursor query;
        String selection = "is_music != 0 AND _data LIKE ?";
        String[] selectionArgs = new String[]{folderPath + "%"};
        try {
            query = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"1"}, selection, selectionArgs, null);
        } catch (Exception e) {
            query = null;
            try {
                query = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"1"}, selection, selectionArgs, null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        boolean hasMedia = true;
        // A null cursor, including the case where both queries failed, counts as no media.
        if (query == null || query.getCount() == 0) {
            hasMedia = false;
        }
        if (query != null) {
            query.close();
        }
        return hasMedia;
    }
}
