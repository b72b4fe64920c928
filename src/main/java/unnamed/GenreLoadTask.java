/*
 * Loads genres off the main thread for GenreListFragment. onPreExecute makes a fresh list,
 * doInBackground fills it from GenreQuery when read permission is granted, and onPostExecute hands
 * that list to the adapter. Context and adapter are held weakly.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class GenreLoadTask extends AsyncTask {
	private GenreListFragment fragment;
	private WeakReference<Context> contextRef;
	private WeakReference<GenreAdapter> adapterRef;
	private List<GenreItem> genres;

	protected final Object doInBackground(Object[] params) {
		// Without read permission the list stays empty, and it still reaches onPostExecute.
		if (MusicUtils.hasPermission(this.contextRef.get(), "android.permission.READ_EXTERNAL_STORAGE")) {
			this.genres.clear();
			this.genres.addAll(GenreQuery.create(fragment.getActivity()).getGenres());
		}

		return null;
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// An empty result empties the list too, so a removed last genre does not stay on screen.
		if (this.adapterRef.get() != null && this.genres != null) {
			GenreAdapter adapter = this.adapterRef.get();
			// The adapter takes this list object itself, not a copy.
			adapter.genres = this.genres;
			adapter.notifyDataSetChanged();
		}

		try {
			// An empty list also shows a toast.
			if (this.genres != null && this.genres.size() == 0) {
				ToastHelper.showToast(this.contextRef.get(), MainActivity.noGenresTitle, MainActivity.noGenresMessage, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    public GenreLoadTask(GenreListFragment fragment, Context context, GenreAdapter adapter) {
		super();
		this.fragment = fragment;
		// If the task outlives the adapter, onPostExecute finds the reference cleared and skips
		// the adapter update.
		this.contextRef = new WeakReference(context);
		this.adapterRef = new WeakReference(adapter);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.genres = new ArrayList();
	}
}
