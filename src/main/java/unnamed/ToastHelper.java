package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a title and its message as one toast.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); a null title shows only the
     * message.
     */
    public static void showToast(Context context, String title, String message, int duration) {
        // An empty title counts the same as null; otherwise the title and the message go on two
        // lines.
        String text = title == null || title.equals("") ? message : title + "\n" + message;
        Toast.makeText(context, text, duration).show();
    }
}
