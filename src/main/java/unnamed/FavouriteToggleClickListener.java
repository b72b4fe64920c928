/*
 * Flips the favourite flag of the current URL in the stream store, then refreshes the favourite
 * indicator. The new value is the opposite of what the store reports for that URL at the moment of
 * the click.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.PlayUrlActivity;

public final class FavouriteToggleClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    public FavouriteToggleClickListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PlayUrlActivity.getStreamStore(activity).setFavourite(
                PlayUrlActivity.getCurrentUrl(),
                !PlayUrlActivity.getStreamStore(activity).isFavourite(PlayUrlActivity.getCurrentUrl()));
        PlayUrlActivity.refreshFavourite(activity);
    }
}
