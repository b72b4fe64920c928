package unnamed;

/**
 * Called by ConfirmDialog when the user accepts its question.
 */
public interface ConfirmActionListener {
    /**
     * Not called on cancel. The dialog is already dismissed when this runs.
     */
    void onConfirm();
}
