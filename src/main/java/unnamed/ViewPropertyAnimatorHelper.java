/*
 * Wraps a view's ViewPropertyAnimator in a chain of setters that each return this, so calls such
 * as setDuration, alpha and setListener can be strung together before start(). The animator's
 * start and end callbacks are turned into QueueListener calls that each carry a TransitionInfo.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Chained view animation (duration, alpha) whose start and end are reported to a {@link QueueListener}.
 */
public final class ViewPropertyAnimatorHelper {
    private final ViewPropertyAnimator animator;

    private ViewPropertyAnimatorHelper(View view) {
        animator = view.animate();
    }

    public static ViewPropertyAnimatorHelper animate(View view) {
        return new ViewPropertyAnimatorHelper(view);
    }

    public ViewPropertyAnimatorHelper setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimatorHelper alpha(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public ViewPropertyAnimatorHelper setListener(final QueueListener listener) {
        // A null listener clears any listener set before; otherwise each callback wraps its
        // Animator in a new TransitionInfo.
        animator.setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onTransitionStart(new TransitionInfo(animation));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onTransitionEnd(new TransitionInfo(animation));
            }
        });
        return this;
    }

    public void start() {
        animator.start();
    }
}
