package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads images by URL and decodes them scaled down to a requested size. Its executor runs
 * the background art look-ups (FetchTask).
 */
final class ImageFetcher {
    private static ImageFetcher instance;
    /**
     * Two threads: at most two look-ups run at once, others wait in the queue.
     */
    final Executor executor = Executors.newFixedThreadPool(2);
    private final OkHttpClient client = new OkHttpClient();

    static synchronized ImageFetcher getInstance() {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        return instance;
    }

    /**
     * Returns null when the download fails or the data is not an image.
     */
    final Bitmap fetch(String url, int width, int height) {
        try {
            // execute blocks until the response arrives, so fetch must not run on the main thread.
            Response response = this.client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return ActivityHelper.decodeSampledBitmap(response.body().bytes(), width, height);
            } finally {
                // Closed on every path, also when decoding throws.
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
