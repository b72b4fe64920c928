/*
 * Counts queue transitions in progress and calls PlaybackActivity.clearQueueFlag with false when
 * the last one ends; each start must be matched by exactly one end for the count to return to
 * zero.
 */
package unnamed;

import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;

public final class PlaybackQueueListener extends QueueListener {
  private int animCount = 0;
  private PlaybackActivity activity;

  public PlaybackQueueListener(PlaybackActivity playbackActivity) {
    this.activity = playbackActivity;
  }

  @Override
  public final void onTransitionEnd(TransitionInfo transition) {
    this.animCount--;
    if (this.animCount == 0) {
      PlaybackActivity.clearQueueFlag(this.activity, false);
    }
  }

  @Override
  public final void onTransitionStart(TransitionInfo transition) {
    this.animCount++;
  }
}
