/*
 * Searches the storage root and an optional second storage path on a background thread for audio
 * files the media store does not list, then saves them and shows them. onPreExecute collects the
 * top-level entries, and doInBackground walks each one through scanDirectory, publishing its index
 * so onProgressUpdate can show the path being scanned. onPostExecute writes the result message and
 * hands the collected list to the fragment's adapter. Every audio path examined is put in the
 * shared ScanFragment.scannedPaths map, so a file is looked at only once while the map holds it.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;
import com.media.music.mp3player.download.player.music.model.SongFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class FileScanTask extends AsyncTask {

    /**
     * Counts only songs newly read from disk by MusicUtils.readSong; songs already held by
     * SongStore are listed but not counted, so the message can say nothing was found while the
     * list is non-empty.
     */
    private int foundCount;
    private ScanFragment scanFragment;
    private WeakReference<Activity> activityRef;
    /**
     * Filled in onPreExecute with the top-level entries; each index is published as progress.
     */
    private List<File> filesToScan;
    /**
     * Flat result list in scan order, with each folder entry directly before its songs.
     */
    private List<SongFile> foundSongs;

    @Override
    protected final Object doInBackground(Object[] params) {
        int i = 0;
        while (i < filesToScan.size()) {
            if (isCancelled()) {
                break;
            }
            // The index is published before the walk, so the UI names the entry being scanned;
            // onProgressUpdate uses it to index filesToScan.
            publishProgress(new Integer[]{Integer.valueOf(i)});
            List<SongFile> onFoundSongs = new ArrayList();
            scanDirectory(activityRef.get(), filesToScan.get(i), filesToScan.get(i).getAbsolutePath(), onFoundSongs);
            // An entry with no songs, or a scan cancelled during it, adds nothing.
            if (onFoundSongs.size() > 0 && !isCancelled()) {
                // folder entry followed by the songs found inside it
                SongFile folder = new SongFile(-1, filesToScan.get(i).getAbsolutePath(), "", "", 0, 0, 0, filesToScan.get(i).getAbsolutePath(), false, filesToScan.get(i).getAbsolutePath(), onFoundSongs.size(), true);
                foundSongs.add(folder);
                foundSongs.addAll(onFoundSongs);
            }
            i++;
        }
        // Runs even when the loop stopped on cancellation, so everything collected so far is still
        // inserted.
        SongStore.create(activityRef.get()).insertSongFiles(foundSongs);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        if (scanFragment.progressBar != null) {
            scanFragment.progressBar.setVisibility(View.GONE);
        }
        StringBuffer sb = new StringBuffer();
        // For example, a count of 3 gives the found text, "3" and the plural mediaFiles string,
        // while a count of 1 picks the singular mediaFile.
        if (foundCount == 0) {
            sb.append(activityRef.get().getString(R.string.message_cannot_find_hidden_song));
        } else {
            sb.append(activityRef.get().getString(R.string.found)).append(" ");
            sb.append(foundCount).append(" ");
            sb.append(activityRef.get().getString(foundCount > 1 ? R.string.mediaFiles : R.string.mediaFile));
            sb.append("\n").append(activityRef.get().getString(R.string.message_update_list_song));
        }
        scanFragment.resultsView.setText(sb.toString());
        scanFragment.scanFileView.setVisibility(View.INVISIBLE);
        scanFragment.scanButton.setVisibility(View.VISIBLE);
        scanFragment.resultsLayout.setVisibility(View.VISIBLE);
        // The static list is replaced rather than appended to, so it holds only this scan's
        // result.
        ScanFragment.scannedSongs.clear();
        ScanFragment.scannedSongs.addAll(foundSongs);
        scanFragment.adapter.setItems(ScanFragment.scannedSongs);
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        // The cast holds because doInBackground publishes only Integer arrays.
        Integer[] progressVal = (Integer[]) progress;
        super.onProgressUpdate(progressVal);
        scanFragment.scanFileView.setText(filesToScan.get(progressVal[0].intValue()).getPath());
    }

    public FileScanTask(ScanFragment scanFragment, Activity activityContext) {
        this.scanFragment = scanFragment;
        activityRef = new WeakReference(activityContext);
        filesToScan = new ArrayList();
        foundSongs = new ArrayList();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (scanFragment.progressBar != null) {
            scanFragment.progressBar.setVisibility(View.VISIBLE);
        }
        foundCount = 0;
        scanFragment.scanFileView.setVisibility(View.VISIBLE);
        try {
            File rootFolder = new File(ScanFragment.storageRoot);
            // listFiles() returns null for an unreadable or missing folder: the root is then
            // skipped, and for the second path Arrays.asList throws into the catch below.
            File[] rootFiles = rootFolder.listFiles();
            if (rootFiles != null) {
                filesToScan.addAll(Arrays.asList(rootFiles));
            }
            // The second path is scanned only when it is set and non-empty, and its entries come
            // after the root's.
            if (!(scanFragment.storagePath == null || scanFragment.storagePath.equals(""))) {
                File sdCard = new File(scanFragment.storagePath);
                filesToScan.addAll(Arrays.asList(sdCard.listFiles()));
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Depth-first walk: folders recurse into their children, and a file is kept only if its
     * lower-cased path ends in one of six audio extensions and is not yet in scannedPaths.
     * rootFolder keeps the top-level entry's path through the recursion and is passed to readSong.
     * Cancellation is checked on each call, so a cancelled scan stops descending.
     */
    private void scanDirectory(Activity activity, File directory, String rootFolder, List<SongFile> songs) {
        if (!isCancelled()) {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                // unreadable folders give no listing
                if (files != null) {
                    for (File file : files) {
                        scanDirectory(activity, file, rootFolder, songs);
                    }
                }
            } else if ((directory.getAbsolutePath().toLowerCase(Locale.US).endsWith(".ogg") || directory.getAbsolutePath().toLowerCase(Locale.US).endsWith(".mp3") || directory.getAbsolutePath().toLowerCase(Locale.US).endsWith(".wav") || directory.getAbsolutePath().toLowerCase(Locale.US).endsWith(".m4a") || directory.getAbsolutePath().toLowerCase(Locale.US).endsWith(".flac") || directory.getAbsolutePath().toLowerCase(Locale.US).endsWith(".aac")) && !ScanFragment.scannedPaths.containsKey(directory.getAbsolutePath())) {
                // Files the media store already lists add no song, but they are still recorded
                // below so they are not checked again.
                if (!SongLibrary.getInstance(activity).isInMediaStore(directory.getAbsolutePath())) {
                    // A song already stored is reused as it is; the file is read from disk only
                    // when none exists.
                    Song songDetail = SongStore.create(activity).getSongFileByPath(directory.getAbsolutePath());
                    if (songDetail == null) {
                        songDetail = MusicUtils.readSong(activity, directory.getAbsolutePath(), rootFolder);
                        if (songDetail != null) {
                            // Marked available because the song was found by this scan and not taken
                            // from the library.
                            songDetail.isAvailable = true;
                            foundCount++;
                        }
                    }
                    if (songDetail != null) {
                        ((List) songs).add(songDetail);
                    }
                }
                // Recorded whether or not a song came out of it, so a file that could not be read
                // is not tried again while the map holds it.
                ScanFragment.scannedPaths.put(directory.getAbsolutePath(), true);
            }
        }
    }
}
