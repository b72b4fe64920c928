/*
 * Writes the bitmap to one fixed cache file, then wraps that file in a content URI and opens a
 * share chooser for it. A null activity or bitmap does nothing, and a failed write shows a toast
 * and shares nothing. Each share overwrites the previous screenshot file.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.media.music.mp3player.download.player.music.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a bitmap as a PNG with the app chosen in the system chooser. The picture is written to
 * the cache (screenshots/screenshot.png) and handed over through the app's FileProvider.
 */
public final class ImageShareHelper {
    private ImageShareHelper() {
    }

    public static void shareImage(FragmentActivity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return;
        }
        File dir = new File(activity.getCacheDir(), "screenshots");
        File file = new File(dir, "screenshot.png");
        try {
            // The result of mkdirs is not checked because it is false when the folder already
            // exists; a folder that truly could not be made fails on the write and ends in the
            // IOException branch.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.share_screenshot_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match the FileProvider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content URI without a storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_screenshot)));
    }
}
