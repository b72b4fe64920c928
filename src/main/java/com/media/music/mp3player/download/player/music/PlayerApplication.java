/*
 * Application subclass that keeps itself in a static field as a process-wide context and
 * initializes shared singletons when the process starts.
 */
package com.media.music.mp3player.download.player.music;

import android.app.Application;
import android.content.Context;

import unnamed.EqualizerController;
import unnamed.PlayerModule;
import unnamed.AlbumArtLoader;
import unnamed.ArtistImageLoader;
import unnamed.SortSettings;

public class PlayerApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {

        super.onCreate();

        // This is assigned before the init calls, so getAppContext already returns it while they
        // run. It returns null before onCreate.
        appContext = this;

        SortSettings.init(this);

        AlbumArtLoader.init(this);
        ArtistImageLoader.init(this);

        PlayerModule.init(this);

        EqualizerController.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
