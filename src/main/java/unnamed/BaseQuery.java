/*
 * Holds the Context that subclasses use both for ContentResolver queries and for string resources,
 * and passes query() straight to the resolver.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class BaseQuery {

	protected Context context;

	public BaseQuery(Context context) {
		this.context = context;
	}

	public final Cursor query(Uri uri, String[] projection, String selection,
							   String[] selectionArgs, String sortOrder) {
		return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
