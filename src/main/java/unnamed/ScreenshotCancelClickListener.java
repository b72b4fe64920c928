/*
 * Click handler for the screenshot preview's cancel button; it dismisses the dialog it was given
 * and shares nothing.
 */
package unnamed;

import android.view.View;

/**
 * Closes the screenshot preview without sharing.
 */
final class ScreenshotCancelClickListener implements View.OnClickListener {
    private ScreenshotDialog dialog;

    ScreenshotCancelClickListener(ScreenshotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
