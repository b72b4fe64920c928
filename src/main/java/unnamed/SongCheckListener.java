/*
 * Records a checkbox click in the picker adapter for the row position captured at bind time; a
 * CheckBox toggles itself before its click listener runs, so isChecked already holds the new
 * state.
 */
package unnamed;

import android.view.View;

final class SongCheckListener implements View.OnClickListener {
  private MusicPickerAdapter adapter;
  private int position;
  private SongViewHolder holder;

  SongCheckListener(MusicPickerAdapter musicPickerAdapter, int rowPosition, SongViewHolder holder) {
    this.adapter = musicPickerAdapter;
    this.position = rowPosition;
    this.holder = holder;
  }

  @Override public final void onClick(View buttonView) {
    this.adapter.setItemChecked(this.position, this.holder.checkBox.isChecked());
  }
}
