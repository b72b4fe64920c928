/*
 * Supplies the equalizer preset names to a spinner, inflating one layout for the closed spinner
 * and another for its drop-down rows; both layouts must contain an item_name_equalizer TextView,
 * which receives the string at the row's position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.EqualizerActivity;

import java.util.List;

public final class EqualizerSpinnerAdapter extends ArrayAdapter<String> {

  private EqualizerActivity mActivity;
  private List<String> mArrayList;

  public EqualizerSpinnerAdapter(EqualizerActivity activity, Context context, int resource,
      List<String> strings) {
    // The superclass always gets item_spinner_equalizer; the resource argument is not used.
    super(context, R.layout.item_spinner_equalizer, strings);

    this.mActivity = activity;
    this.mArrayList = strings;
  }

  @Override public final View getView(int position, View currentView, ViewGroup parent) {
    // A fresh view is inflated on every call, so currentView is never reused.
    currentView = this.mActivity.getLayoutInflater()
        .inflate(R.layout.item_spinner_equalizer, parent, false);
    ((TextView) currentView.findViewById(R.id.item_name_equalizer)).setText(
        this.mArrayList.get(position));
    return currentView;
  }

  @Override public final View getDropDownView(int position, View currentView, ViewGroup parent) {
    currentView = this.mActivity.getLayoutInflater()
        .inflate(R.layout.item_dropdown_view_spinner, parent, false);
    ((TextView) currentView.findViewById(R.id.item_name_equalizer)).setText(
        this.mArrayList.get(position));
    return currentView;
  }
}
