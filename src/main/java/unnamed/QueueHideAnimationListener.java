/*
 * When a transition hides the queue, forwards its start and end to the activity's shared queue
 * listener so the running count stays balanced. At the end it sets the queue layout to GONE,
 * freeing its space, and shows the track info and artwork.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class QueueHideAnimationListener extends QueueListener {
  private PlaybackActivity activity;

  public QueueHideAnimationListener(PlaybackActivity a) {
    this.activity = a;
  }

  @Override
  public final void onTransitionEnd(TransitionInfo transition) {
    PlaybackActivity.getQueueListener(this.activity)
        .onTransitionEnd(transition);
    PlaybackActivity.getQueueLayout(this.activity)
        .setVisibility(View.GONE);
    PlaybackActivity.getTrackInfoLayout(this.activity)
        .setVisibility(View.VISIBLE);
    this.activity.findViewById(R.id.layout_artwork)
        .setVisibility(View.VISIBLE);
  }

  @Override
  public final void onTransitionStart(TransitionInfo transition) {
    PlaybackActivity.getQueueListener(this.activity)
        .onTransitionStart(transition);
  }
}
