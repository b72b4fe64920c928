/*
 * Does the same job as QueueHideAnimationListener for an Animator: start and end go to the
 * activity's queue listener with a null TransitionInfo, and at the end the track info and artwork
 * are shown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class QueueHideAnimatorListener extends AnimatorListenerAdapter {
  private PlaybackActivity activity;

  public QueueHideAnimatorListener(PlaybackActivity a) {
    this.activity = a;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    super.onAnimationStart(animation);
    PlaybackActivity.getQueueListener(this.activity)
        .onTransitionStart(null);
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    PlaybackActivity.getQueueListener(this.activity)
        .onTransitionEnd(null);
    // INVISIBLE, unlike GONE in the transition path, keeps the queue layout's space in the layout.
    PlaybackActivity.getQueueLayout(this.activity)
        .setVisibility(View.INVISIBLE);
    PlaybackActivity.getTrackInfoLayout(this.activity)
        .setVisibility(View.VISIBLE);
    this.activity.findViewById(R.id.layout_artwork)
        .setVisibility(View.VISIBLE);
  }
}
