/*
 * One-shot global layout listener that waits until the playback screen's seek bar has been
 * measured, then gives it 20 dp side margins and negative top and bottom margins of half its
 * height, pulling it into the space of the views above and below.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private PlaybackActivity activity;
    private boolean layoutDone;

    public LayoutReadyListener(PlaybackActivity activity) {
        this.activity = activity;
        layoutDone = false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onGlobalLayout() {
        // Below API 16 the listener is never removed, so this flag keeps the later layout passes
        // from applying the margins again.
        if (layoutDone) {
            return;
        }

        // removeOnGlobalLayoutListener exists only from API 16, which is why the version check and
        // the TargetApi annotation are needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PlaybackActivity.getSeekBar(activity).getViewTreeObserver().
                    removeOnGlobalLayoutListener(this);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PlaybackActivity.
                getSeekBar(activity).getLayoutParams();
        // The height is read only now because a view's height is 0 until it is laid out; e.g. a 48
        // px bar gets top and bottom margins of -24 px.
        int offset = (int) MusicUtils.dpToPx(20, activity);
        /* Negative top and bottom margins of half the seek bar's height */
        layoutParams.setMargins(offset, -PlaybackActivity.getSeekBar(activity).getHeight() / 2,
                offset, -PlaybackActivity.getSeekBar(activity).getHeight() / 2);
        PlaybackActivity.getSeekBar(activity).setLayoutParams(layoutParams);

        layoutDone = true;
    }
}
