package unnamed;

import android.content.Context;

/**
 * Carries no behaviour of its own; all schema handling comes from BaseDatabaseHelper.
 */
public final class ArtistDbHelper extends BaseDatabaseHelper {
	public ArtistDbHelper(Context context) {
		super(context);
	}
}
