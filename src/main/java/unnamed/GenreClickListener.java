/*
 * Opens the song list of a tapped genre. The position indexes the list adapter's genres, so it
 * must be in range, and the new fragment shows its toolbar when MainActivity displays it.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.MainActivity;

final class GenreClickListener implements OnItemClickListener {
	private GenreListFragment fragment;
	GenreClickListener(GenreListFragment fragment) {
		super();
		this.fragment =fragment;
	}

	public final void onItemClick(int position, View view) {
		SongListFragment songsFragment = GenreSongsFragment.newInstance(this.fragment.adapter.genres.get(position));
		songsFragment.toolbarVisible = true;
		((MainActivity) this.fragment.getActivity()).showFragment(songsFragment);
	}
}
