/*
 * Feeds a grid of background previews. The item count and each image come from the array returned
 * by ChooseBackgroundActivity.getBackgrounds. Each cell loads its entry through Glide and shows
 * black while loading or on failure. Each cell also gets a click listener carrying the adapter and
 * the cell's position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.ChooseBackgroundActivity;
import com.media.music.mp3player.download.player.music.widgets.RectangleImageView;

public final class BackgroundAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-visible so BackgroundClickListener can reach the activity through the adapter.
     */
    final ChooseBackgroundActivity activity;

    public BackgroundAdapter(ChooseBackgroundActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return ChooseBackgroundActivity.getBackgrounds(activity).length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the array entry, so callers get an index.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convert, ViewGroup parent) {
        View view = convert;
        // Recycled cells are reused and only new ones are inflated; the image and listener are set
        // again on every call, so a reused cell takes its new position.
        if (convert == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.gridview_background_item, parent, false);
        }

        RectangleImageView bgPreview = (RectangleImageView) view.findViewById(R.id.bg_preview);

        // Each array entry is passed as an Integer, which Glide loads as a resource id.
        Glide.with(context).load(Integer.valueOf(ChooseBackgroundActivity.getBackgrounds(activity)[position]))
                .placeholder(new ColorDrawable(Color.BLACK))
                .error(new ColorDrawable(Color.BLACK))
                .into(bgPreview);

        view.setOnClickListener(new BackgroundClickListener(this, position));
        return view;
    }
}
