/*
 * Only forwards an Animator's start and end to the activity's queue listener, with a null
 * TransitionInfo, so the running-transition count includes this animation; it changes no view
 * visibility.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class QueueShowAnimatorListener extends AnimatorListenerAdapter {
  private PlaybackActivity activity;

  public QueueShowAnimatorListener(PlaybackActivity a) {
    this.activity = a;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    PlaybackActivity.getQueueListener(this.activity)
        .onTransitionStart(null);
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    PlaybackActivity.getQueueListener(this.activity)
        .onTransitionEnd(null);
  }
}
