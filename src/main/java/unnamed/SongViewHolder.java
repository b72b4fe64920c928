/*
 * Caches the title, artist and checkbox views of one picker row so MusicPickerAdapter can bind a
 * song without repeated lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.MusicPicker;

public final class SongViewHolder extends RecyclerView.ViewHolder {
  TextView artist;
  CheckBox checkBox;
  TextView title;

  public SongViewHolder(MusicPicker musicPicker, View itemView) {
    super(itemView);
    this.title = (TextView) itemView.findViewById(R.id.title);
    this.artist = (TextView) itemView.findViewById(R.id.artist);
    // The row layout must hold a CheckBox with id cb_select, or this cast fails.
    this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
  }
}
