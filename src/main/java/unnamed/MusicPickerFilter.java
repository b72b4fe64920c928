/*
 * Searches the picker's full song list and replaces the adapter's shown list with the matches.
 * Filter runs performFiltering on a worker thread and publishResults on the main thread, so only
 * the publishing step touches shownSongs and notifies the adapter.
 */
package unnamed;

import android.widget.Filter;

import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MusicPickerFilter extends Filter {
  private MusicPickerAdapter adapter;

  MusicPickerFilter(MusicPickerAdapter musicPickerAdapter) {
    adapter = musicPickerAdapter;
  }

  @Override
  protected final void publishResults(CharSequence constraint, FilterResults results) {
    //update visible list
    this.adapter.shownSongs.clear();
    //noinspection unchecked
    this.adapter.shownSongs.addAll((List<Song>) results.values);
    //update adapter
    this.adapter.notifyDataSetChanged();
  }

  @Override
  protected final FilterResults performFiltering(CharSequence searchTerm) {
    //initialize result
    FilterResults results = new FilterResults();
    List<Song> songs = new ArrayList<>();
    //filtered
    if (searchTerm != null && searchTerm != "") {
      //search term to lower case for comparing
      Locale locale = Locale.getDefault();
      // Trimming and lowering with the default locale makes the match case-insensitive: "  Beat "
      // becomes "beat" and matches the title "Beat It".
      searchTerm = searchTerm.toString()
          .trim()
          .toLowerCase(locale);
      //check string matching
      for (Song entry : adapter.allSongs) {
        //check title, artist and album
        if (entry.title.toLowerCase(locale)
            .contains(searchTerm) ||
            entry.artist.toLowerCase(locale)
                .contains(searchTerm) ||
            entry.album.toLowerCase(locale)
                .contains(searchTerm)) {
          songs.add(entry);
        }
      }
    } else {
      //add everything
      songs.addAll(adapter.allSongs);
    }
    //update result and return
    results.values = songs;
    results.count = songs.size();
    return results;
  }
}
