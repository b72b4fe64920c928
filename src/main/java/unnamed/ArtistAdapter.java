/*
 * Shows artists in a RecyclerView. Each row gets the artist's name, a singular or plural song
 * count, a text colour chosen by id, and an image requested from ArtistImageLoader at a size
 * measured once from the unknown-artist drawable. Rows are built by ArtistViewHolder, whose taps
 * go through ItemClickAdapter.dispatchItemClick. The public artists list is read directly on every
 * bind and count, so callers that replace it must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;

import java.util.Collections;
import java.util.List;


public final class ArtistAdapter extends ItemClickAdapter implements SectionIndexer {

    private final Context context;
    private final int thumbWidth;
    private final int thumbHeight;

    /**
     * Starts as an empty list so getItemCount returns 0 before any data is set.
     */
    public List<ArtistItem> artists;

    public ArtistAdapter(Context context) {
        this.artists = Collections.emptyList();
        // With inJustDecodeBounds set, decoding fills only the size fields, which gives the
        // drawable's dimensions without allocating a bitmap.
        BitmapFactory.Options outDimens = new BitmapFactory.Options();
        outDimens.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_artist_unknown, outDimens);
        this.thumbWidth = outDimens.outWidth;
        this.thumbHeight = outDimens.outWidth;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
        ArtistItem artist = artists.get(p);

        // artists without a valid id are shown in the dimmed color
        if (artist.id <= -1) {
            viewHolder.artistName.setTextColor(context.getResources().getColor(R.color.color_text_artist));
        } else {
            viewHolder.artistName.setTextColor(context.getResources().getColor(R.color.white));
        }

        int songCount = artist.songCount;
        viewHolder.artistName.setText(artist.name);
        // Counts of 0 and 1 take the singular string; for example 1 gives "1 " plus song, and 5
        // gives "5 " plus songs.
        viewHolder.songCountText.setText(songCount + " " +
                context.getResources().getString(songCount > 1 ? R.string.songs : R.string.song));
        viewHolder.artistImage.getLayoutParams().width = this.thumbWidth;
        viewHolder.artistImage.getLayoutParams().height = this.thumbWidth;

        ArtistImageLoader.getInstance().display(artist.name, viewHolder.artistImage,
                this.thumbWidth, this.thumbHeight,
                ActivityHelper.getUnknownArtistDrawable(context)
);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_list_item, parent, false);
        return new ArtistViewHolder(this, itemView);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public String getSectionName(int position) {
        // getArtist returns null for an out-of-range position, so that case yields "", as does an
        // empty name. Otherwise the first character is returned with its case unchanged.
        ArtistItem artist = getArtist(position);
        String result = "";

        if (artist == null)
            return result;

        String name = artist.name;
        if (name.length() > 0)
            result = name.substring(0, 1);

        return result;
    }

    /**
     * Any exception from the lookup, such as an out-of-range position, is printed and turned into
     * a null result.
     */
    public ArtistItem getArtist(int position) {
        ArtistItem artistItem;
        try{
            artistItem =artists.get(position);
        }catch (Exception e){
            artistItem = null;
            e.printStackTrace();
        }

        return artistItem;
    }
}
