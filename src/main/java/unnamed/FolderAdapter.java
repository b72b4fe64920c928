/*
 * Lists the files of one directory, with an extra "go up" row at position 0 that shows
 * currentPath. Folder rows show a count of visible subfolders and audio files, made by scanning
 * the folder on each bind. File rows show the library song title when SongLibrary knows the path.
 * Each file row's more button gets a FolderMenuClickListener, whose popup result reaches
 * actionListener through MenuItemClickListener. Row positions are one ahead of indexes in files,
 * and getFile and getDataCount both rely on that offset.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.io.File;
import java.util.ArrayList;

public final class FolderAdapter extends HeaderRecyclerAdapter {

    Activity activity;
    public ArrayList<File> files;
    public String currentPath;
    public FolderActionListener actionListener;

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_item, parent, false);
        return new FolderViewHolder(this, itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int p) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        // Recycled holders may keep an app-table song's colour, so each bind starts from white.
        viewHolder.fileNameText.setTextColor(activity.getResources().getColor(R.color.white));
        // position 0 is the "go up" entry
        if (p == 0) {
            viewHolder.fileNameText.setText("..." + currentPath);
            viewHolder.fileTypeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_folder_back));
            viewHolder.moreButton.setVisibility(View.GONE);
            viewHolder.countText.setVisibility(View.GONE);
            return;
        }
        viewHolder.moreButton.setVisibility(View.VISIBLE);
        viewHolder.countText.setVisibility(View.VISIBLE);
        File fileItem = getFile(p);
        viewHolder.fileNameText.setText(fileItem.getName());
        if (fileItem.isDirectory()) {
            int countSubFolder;
            int countMediaFile;
            FolderStats fileStats = countMediaAndFolders(fileItem);
            String stringFileCount = "";
            // Example: 2 subfolders and 1 media file give "2 " plus subfolders, then ", ", then "1
            // " plus mediaFile. The comma is added only when both counts are positive, and zero
            // for both gives the directoryIsEmpty string.
            if (fileStats.folderCount == 0 && fileStats.mediaFileCount == 0) {
                stringFileCount = "" + activity.getString(R.string.directoryIsEmpty);
            } else {
                if (fileStats.folderCount > 0) {
                    countSubFolder = fileStats.folderCount;
                    stringFileCount = stringFileCount + countSubFolder + " " + activity.getString(countSubFolder > 1 ? R.string.subfolders : R.string.subfolder);
                }
                if (fileStats.folderCount > 0 && fileStats.mediaFileCount > 0) {
                    stringFileCount = stringFileCount + ", ";
                }
                if (fileStats.mediaFileCount > 0) {
                    countMediaFile = fileStats.mediaFileCount;
                    stringFileCount = stringFileCount + countMediaFile + " " + activity.getString(countMediaFile > 1 ? R.string.mediaFiles : R.string.mediaFile);
                }
            }
            viewHolder.countText.setText(stringFileCount);
            viewHolder.countText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countText.setVisibility(View.GONE);
            Song song = SongLibrary.getInstance(activity).getSongByPath(fileItem.getAbsolutePath());

            if (song != null) {
                // Only library songs replace the file name with the title; app-table songs get the
                // artist colour.
                viewHolder.fileNameText.setText(song.title);

                if (song.id <= -1) {
                    viewHolder.fileNameText.setTextColor(activity.getResources().getColor(R.color.color_text_artist));
                } else {
                    viewHolder.fileNameText.setTextColor(activity.getResources().getColor(R.color.white));
                }
            }

        }
        // Every non-header row sets its icon here, which overwrites the back icon a recycled
        // header holder may still carry.
        if (fileItem.isDirectory()) {
            viewHolder.fileTypeIcon.setImageResource(R.drawable.ic_folder);
        } else {
            viewHolder.fileTypeIcon.setImageResource(R.drawable.ic_song_unknown);
        }
        // A new listener is attached on each bind so the menu acts on the file and position this
        // holder currently shows.
        viewHolder.moreButton.setOnClickListener(new FolderMenuClickListener(this, viewHolder, fileItem, p));
    }

    public FolderAdapter(Activity activity, ArrayList<File> files) {
        this.activity = activity;
        this.files = files;
    }

    /**
     * Position p maps to files index p - 1, so p = 3 reads files.get(2). Any exception, including
     * index -1 for position 0, falls back to the first file, and that fallback throws too when
     * files is empty.
     */
    public File getFile(int p) {
        try {
            return files.get(p - 1);
        } catch (Exception e) {
            return files.get(0);
        }
    }


    /**
     * Hidden entries are skipped. A visible file counts as media when its lower-cased name ends in
     * .mp3, .wav, .ogg, .m4a, .flac or .aac, a visible directory counts as a folder, and anything
     * else is ignored. A null result from listFiles leaves both counts at zero.
     */
    private FolderStats countMediaAndFolders(File file) {
        File[] fileList = file.listFiles();
        FolderStats folderStats = new FolderStats(this);
        if (fileList != null && fileList.length > 0) {
            int length = fileList.length;
            int i = 0;
            while (i < length) {
                File subFile = fileList[i];
                if (!subFile.isHidden()) {
                    if (!subFile.isFile() || (!subFile.getName().toLowerCase().endsWith(".mp3") && !subFile.getName().toLowerCase().endsWith(".wav") && !subFile.getName().toLowerCase().endsWith(".ogg") && !subFile.getName().toLowerCase().endsWith(".m4a") && !subFile.getName().toLowerCase().endsWith(".flac") && !subFile.getName().toLowerCase().endsWith(".aac"))) {
                        if (subFile.isDirectory()) {
                            folderStats.folderCount++;
                        }
                    } else {
                        folderStats.mediaFileCount++;
                    }
                }
                i++;
            }
        }
        return folderStats;
    }

    @Override
    public int getDataCount() {
        // The extra row is the "go up" entry, so an empty folder still shows one row.
        return files.size() + 1;
    }
}
