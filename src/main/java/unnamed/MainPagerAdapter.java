/*
 * Supplies MainFragment's six pages by position (songs, albums, artists, playlists, genres,
 * folders) and their upper-cased titles. instantiateItem records the tag the fragment manager
 * gives each page in pageTags. MainFragment.refresh uses these tags to find live pages in the
 * owner's child fragment manager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;

import java.util.Locale;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	final MainFragment owner;
	SparseArray<String> pageTags;

	public MainPagerAdapter(MainFragment fragment, FragmentManager manager) {
		super(manager);
		this.pageTags = new SparseArray<>();
		this.owner = fragment;
	}

	public final Fragment getItem(int position) {
		// Positions outside 0 to 5 return null; getCount keeps the pager inside that range.
		RefreshableFragment fragment = null;
		switch(position) {
		case 0:
			fragment = SongListFragment.newInstance();
			break;
		case 1:
			fragment = AlbumListFragment.newInstance(null);
			break;
		case 2:
			fragment = ArtistListFragment.newInstance();
			break;
		case 3:
			fragment = PlaylistListFragment.newInstance();
			break;
		case 4:
			fragment =  GenreListFragment.newInstance();
			break;
		case 5:
			fragment = FolderBrowserFragment.newInstance();
		}

		return fragment;
	}

	public final Object instantiateItem(ViewGroup group, int position) {
		// The base class may return a fragment the manager already has instead of calling getItem,
		// so the tag is recorded on every instantiation, including after recreation.
		Object item = super.instantiateItem(group, position);
		if(item instanceof Fragment) {
			String tag = ((Fragment)item).getTag();
			this.pageTags.put(position, tag);
		}

		return item;
	}

	public final int getCount() {
		return 6;
	}

	public final CharSequence getPageTitle(int position) {

		// Upper-casing uses the default locale, so case rules follow the device language.
		Locale locale = Locale.getDefault();
		switch(position) {
			case 0:
				return this.owner.getString(R.string.titles).toUpperCase(locale);
			case 1:
				return this.owner.getString(R.string.albums).toUpperCase(locale);
			case 2:
				return this.owner.getString(R.string.artists).toUpperCase(locale);
			case 3:
				return this.owner.getString(R.string.playlists).toUpperCase(locale);
			case 4:
				return this.owner.getString(R.string.genres).toUpperCase(locale);
			case 5:
				return this.owner.getString(R.string.folder).toUpperCase(locale);
			default:
				return "";
		}
	}
}
