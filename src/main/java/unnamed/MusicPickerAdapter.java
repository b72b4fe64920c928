/*
 * Backs the song picker list: allSongs holds every song, shownSongs holds the subset the filter
 * last published, and checkedPositions records checked songs by their index in allSongs, so checks
 * survive a new search. Rows are bound from shownSongs. Row clicks and checkbox clicks both reach
 * setItemChecked, which maps a shown position back to allSongs before it changes the check set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.MusicPicker;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

public final class MusicPickerAdapter extends RecyclerView.Adapter implements Filterable {
  List<Song> allSongs;
  List<Song> shownSongs = new ArrayList<>();
  /**
   * Keys are indexes into allSongs found with indexOf, so equal songs share the key of the first
   * match.
   */
  public SparseBooleanArray checkedPositions = new SparseBooleanArray();
  private MusicPicker mSongPickerActivity;
  private boolean mCanNotify;
  private Filter filter = new MusicPickerFilter(this);

  public MusicPickerAdapter(MusicPicker songPickerActivity, List<Song> songs) {
    this.mSongPickerActivity = songPickerActivity;
    this.allSongs = songs;
    //populate shown songs
    this.shownSongs.addAll(this.allSongs);
  }

  @Override public final int getItemCount() {
    return this.shownSongs.size();
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SongViewHolder songHolder = (SongViewHolder) holder;
    // While a bind runs, mCanNotify stays false, so setItemChecked does not call notifyItemChanged
    // in the middle of a bind.
    this.mCanNotify = false;
    Song song = this.shownSongs
        .get(position);
    songHolder.title.setText(song.title);
    songHolder.artist.setText(song.artist);
    songHolder.checkBox.setVisibility(View.VISIBLE);
    songHolder.checkBox.setChecked(this.checkedPositions.get(this.allSongs.indexOf(song),
        false));
    // The listener keeps the bind-time position, which indexes shownSongs.
    songHolder.checkBox.setOnClickListener(
        new SongCheckListener(this, position, songHolder));
    mCanNotify = true;
  }

  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(
        parent.getContext())
        .inflate(R.layout.music_picker_list_item, parent, false);
    itemView.setOnClickListener(
        this.mSongPickerActivity.rowClickListener);
    return new SongViewHolder(this.mSongPickerActivity, itemView);
  }

  public final void setItemChecked(int position, boolean checked) {
    Song song = this.shownSongs.get(position);
    // If the song is absent from allSongs, indexOf gives -1 and nothing changes.
    int actualPosition = this.allSongs.indexOf(song);
    //found
    if (actualPosition != -1) {
      if (checked) {
        this.checkedPositions.append(actualPosition, true);
      } else {
        this.checkedPositions.delete(actualPosition);
      }
      if (this.mCanNotify) this.notifyItemChanged(position);
    }
  }

  @Override public final Filter getFilter() {
    return this.filter;
  }
}
