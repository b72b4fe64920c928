/*
 * Backs the stream list with the activity's streams list, read fresh on every call, so replacing
 * that list and calling notifyDataSetChanged is enough to show new content. Each row shows the URL
 * and the type field, tints the selected row, and attaches tap, long-press and delete listeners
 * bound to that row's entry.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;
import com.media.music.mp3player.download.player.music.R;

public final class StreamListAdapter extends BaseAdapter {

    /**
     * Package-visible so the row listeners can reach the activity through the adapter.
     */
    final PlayUrlActivity activity;
    /**
     * -1 means no row is highlighted; an index from 0 to size - 1 tints that row.
     */
    private int selectedIndex = -1;

    public StreamListAdapter(PlayUrlActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public int getCount() {
        return PlayUrlActivity.getStreams(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return PlayUrlActivity.getStreams(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final StreamEntry stream = (StreamEntry) getItem(position);

        LayoutInflater inflater = activity.getLayoutInflater();
        // a new row view is inflated for every call
        view = inflater.inflate(R.layout.stream_list_item, viewGroup, false);

        TextView streamUrl = (TextView) view.findViewById(R.id.stream_url);
        TextView streamName = (TextView) view.findViewById(R.id.stream_name);
        ImageView deleteButton = (ImageView) view.findViewById(R.id.delete_button);

        streamUrl.setText(stream.url);
        streamName.setText(stream.type);

        // Because every row is newly inflated, unselected rows keep the layout's default colors
        // without any reset.
        if(selectedIndex == position){
            streamUrl.setTextColor(activity.getResources().getColor(R.color.color_text_song_select));
            streamName.setTextColor(activity.getResources().getColor(R.color.color_text_artist_select));
        }

        //Handles a click on a stream url item.
        view.setOnClickListener(new StreamItemClickListener(this, stream, position));

        view.setOnLongClickListener(new StreamItemLongClickListener(this, stream));

        deleteButton.setOnClickListener(new StreamDeleteClickListener(this, stream));
        return view;
    }

    /**
     * Redraws the list so the new highlight shows; an index past the end matches no row and
     * highlights nothing.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }
}
