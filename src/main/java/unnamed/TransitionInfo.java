package unnamed;

import android.animation.Animator;

/**
 * The running transition handed to a {@link QueueListener}: the animator that drives it.
 */
public final class TransitionInfo {
    /**
     * A new wrapper is made for each start and end callback.
     */
    public final Animator animator;

    public TransitionInfo(Animator animator) {
        this.animator = animator;
    }
}
