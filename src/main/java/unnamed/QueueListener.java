package unnamed;

/**
 * Callbacks for the start and end of a queue show/hide transition (also called TransitionCallbacks).
 * Callers that have no transition to describe pass null.
 */
public abstract class QueueListener {
    /**
     * transition may be null, so implementations must check it before use.
     */
    public abstract void onTransitionStart(TransitionInfo transition);

    public abstract void onTransitionEnd(TransitionInfo transition);
}
