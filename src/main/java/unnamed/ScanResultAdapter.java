/*
 * Shows the results of a media scan as a list of SongFile entries. Each entry is either a folder
 * summary with its parent path and media count, or a single file with its title. The two layouts
 * share one row, so each bind shows one and hides the other. setItems replaces the list and
 * redraws every row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;
import com.media.music.mp3player.download.player.music.model.SongFile;

import java.util.ArrayList;
import java.util.List;

public final class ScanResultAdapter extends HeaderRecyclerAdapter {

    private MainActivity activity;
    private List<SongFile> items;

    public ScanResultAdapter(MainActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public void setItems(List<SongFile> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_file_item, parent, false);
        return new ScanViewHolder(this, itemView);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScanViewHolder viewHolder = (ScanViewHolder) holder;
        SongFile item = this.items.get(position);
        if (item.isDirectory) {
            viewHolder.folderLayout.setVisibility(View.VISIBLE);
            viewHolder.mediaLayout.setVisibility(View.GONE);
            viewHolder.parentPathText.setText(item.parentPath);
            // Counts of 0 and 1 take the singular mediaFile string, while 4 gives "4 " plus
            // mediaFiles.
            viewHolder.itemCountText.setText(item.numberMedia + " " + this.activity.getString(item.numberMedia > 1 ? R.string.mediaFiles : R.string.mediaFile));
            return;
        }
        // This reads the same entry as a Song, which compiles only because SongFile is assignable
        // to Song.
        Song song = this.items.get(position);
        viewHolder.folderLayout.setVisibility(View.GONE);
        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
        viewHolder.fileNameText.setText(song.title);
        // Entries not marked available get grey titles and the rest white; both colours are set so
        // a recycled row never keeps the other.
        if (song.isAvailable) {
            viewHolder.fileNameText.setTextColor(this.activity.getResources().getColor(R.color.white));
        } else {
            viewHolder.fileNameText.setTextColor(this.activity.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getDataCount() {
        return this.items.size();
    }
}
