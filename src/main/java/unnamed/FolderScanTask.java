/*
 * Scans one folder for the browser list. onPreExecute hides the list, reads the folder's entries
 * and shows the progress dialog. doInBackground keeps non-hidden subfolders and audio files.
 * onPostExecute gives the result and the folder name to the adapter, shows the list and dismisses
 * the dialog.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

final class FolderScanTask extends AsyncTask<Void, Void, ArrayList<File>> {
    private File[] files;
    private ArrayList<File> audioFiles;
    private FolderAdapter adapter;
    private File folder;
    private FolderBrowserFragment fragment;

    FolderScanTask(FolderBrowserFragment folderBrowserFragment, File file, FolderAdapter folderAdapter) {
        super();
        fragment = folderBrowserFragment;
        folder = file;
        adapter = folderAdapter;
    }

    @Override
    protected final ArrayList<File> doInBackground(Void[] voidArr) {
        // audioFiles and files are set in onPreExecute, which runs first; an unreadable folder
        // leaves files null and yields an empty list.
        audioFiles.clear();
        if (!(files == null || files.length <= 0)) {
            int i = 0;
            int length = files.length;
            while (i < length) {
                File file = files[i];
                if (!file.isHidden()) {
                    // Subfolders are kept without checking for music inside, unlike in
                    // listAudioFiles.
                    if (file.isDirectory()) {
                        audioFiles.add(file);
                    } else {
                        if (FolderBrowserFragment.isAudioFile(file)) {
                            audioFiles.add(file);
                        }
                    }
                }
                i++;
            }
        }
        return audioFiles;
    }

    @Override
    protected final void onPostExecute(ArrayList<File> list) {
        super.onPostExecute(list);
        adapter.currentPath = folder.getName();
        adapter.files = list;
        adapter.notifyDataSetChanged();
        // Errors while showing the list or dismissing the dialog are ignored.
        try {
            fragment.folderList.setVisibility(View.VISIBLE);
            fragment.dismissProgress();
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.folderList.setVisibility(View.GONE);
        audioFiles = new ArrayList<>();
        files = folder.listFiles();
        FolderBrowserFragment.showProgress(fragment);
    }
}
