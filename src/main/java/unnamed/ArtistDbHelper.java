package unnamed;

import android.content.Context;

/**
 * Carries no behaviour of its own; all schema handling comes from MusicDatabase.
 */
public final class ArtistDbHelper extends MusicDatabase {
	public ArtistDbHelper(Context context) {
		super(context);
	}
}
