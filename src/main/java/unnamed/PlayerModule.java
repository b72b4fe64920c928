package unnamed;

import android.content.Context;

/**
 * Set up once by PlayerApplication at process start; it keeps the application context.
 */
public final class PlayerModule {
    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept, so no activity is held past its lifetime.
        appContext = context.getApplicationContext();
    }
}
