/*
 * Shows genre names in a RecyclerView, one text field per row, with GenreViewHolder forwarding
 * taps to ItemClickAdapter's listener. The public genres list is read directly, so it starts
 * empty, and callers that replace it must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;

import java.util.Collections;
import java.util.List;

public final class GenreAdapter extends ItemClickAdapter implements SectionIndexer {

    public List<GenreItem> genres;

    public GenreAdapter(Context context) {
        this.genres = Collections.emptyList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        GenreViewHolder viewHolder = (GenreViewHolder) holder;
        GenreItem genre = genres.get(p);
        viewHolder.nameText.setText(genre.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_list_item, parent, false);
        GenreViewHolder holder = new GenreViewHolder(this, itemView);

        return holder;
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public String getSectionName(int position) {
        // The first character of the name is the section, with its case unchanged, and an empty
        // name gives "". Example with three genres: position 5 throws, so the third genre's first
        // character is used instead; with no genres the result is "".
        String sectionName = "";
        try {
            GenreItem genreItem = genres.get(position);

            String name = genreItem.name;
            if (name.length() > 0)
                return name.substring(0, 1);
        } catch (Exception e) {
            // out of range: fall back to the last genre
            int maxIndex = genres.size() - 1;
            if (maxIndex >= 0) {
                GenreItem genreItem = genres.get(maxIndex);

                String name = genreItem.name;
                if (name.length() > 0)
                    return name.substring(0, 1);
            }
        }
        return sectionName;
    }
}
