/*
 * Holds the views of a scan-result row: a folder layout with path and count, and a media layout
 * with a file name. ScanResultAdapter shows only one of them at a time. No click listener is
 * attached here.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;

public final class ScanViewHolder extends RecyclerView.ViewHolder {
    TextView fileNameText;
    TextView itemCountText;
    TextView parentPathText;
    RelativeLayout folderLayout;
    RelativeLayout mediaLayout;

    public ScanViewHolder(ScanResultAdapter adapter, View view) {
        super(view);
        this.parentPathText = view.findViewById(R.id.item_parent_path);
        this.itemCountText = view.findViewById(R.id.item_count_file);
        this.fileNameText = view.findViewById(R.id.file_name);
        this.folderLayout =  view.findViewById(R.id.layout_folder);
        this.mediaLayout =  view.findViewById(R.id.layout_media_file);
    }
}
