/*
 * Closes the screenshot dialog, then passes the activity and the dialog's bitmap to
 * ImageShareHelper for sharing.
 */
package unnamed;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

  private  ScreenshotDialog dialog;

    ShareClickListener(ScreenshotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        ImageShareHelper.shareImage(this.dialog.getActivity(), this.dialog.screenshot);
    }
}
