/*
 * Filter for the song picker. performFiltering builds a new list from the adapter's full songs
 * list, and publishResults replaces the adapter's displayed list with it and notifies the adapter.
 * Matching is a case-insensitive substring test on title, artist or album; android.widget.Filter
 * runs performFiltering off the UI thread and publishResults on it.
 */
package unnamed;

import android.widget.Filter;

import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SongFilter extends Filter {
    private SongPickerAdapter adapter;

    SongFilter(SongPickerAdapter songPickerAdapter) {
        this.adapter = songPickerAdapter;
    }

    protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The displayed list is cleared and refilled in place because the adapter reads item count
        // and rows from this same list object.
        this.adapter.displayedSongs.clear();
        this.adapter.displayedSongs.addAll((List) filterResults.values);
        this.adapter.notifyDataSetChanged();
    }

    protected final FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        ArrayList arrayList = new ArrayList();
        if (charSequence == null || charSequence == "") {
            arrayList.addAll(this.adapter.songs);
        } else {
            Locale locale = Locale.getDefault();
            // The query is trimmed and lowercased in the same default locale as the fields; for
            // example " Rock " matches an album named "Rock Anthems". An all-space query trims to
            // empty, which every field contains, so every song is kept.
            charSequence = charSequence.toString().trim().toLowerCase(locale);
            for (Song song : this.adapter.songs) {
                if (song.title.toLowerCase(locale).contains(charSequence) || song.artist.toLowerCase(locale).contains(charSequence) || song.album.toLowerCase(locale).contains(charSequence)) {
                    arrayList.add(song);
                }
            }
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }
}
