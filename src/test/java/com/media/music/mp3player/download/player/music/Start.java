/*
 * Runs the app's launch path inside Robolectric and prints what the first screen shows, as a
 * manual check rather than a test with asserts. run picks a music folder, loads it into MediaStore
 * through fillMediaStore, starts MainActivity with PlaybackService ready to bind, and prints the
 * tab titles, the visible song rows and the mini player title before writing a PNG of the window.
 * fillMediaStore has to come before startMainActivity, so the provider is already filled when the
 * activity first queries it. The helpers are static and package-visible, so other tests in the
 * package can reuse them.
 */
package com.media.music.mp3player.download.player.music;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaScanner;
import mediastore.MediaStoreProvider;
import mediastore.SampleMusic;
import unnamed.MainFragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a user's tap does it, with Robolectric as the host: PlayerApplication (made by
 * Robolectric from the manifest), then MainActivity from the launcher intent. The MediaStore
 * stand-in is filled from the folder given as -Dmusic=DIR (default: a few silent tagged files it
 * writes itself). Prints what the first screen lists and writes target/start-screen.png.
 * Run: mvn test -Dtest=Start [-Dmusic=/path/to/music]  (the class name keeps it out of plain runs)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        // An empty property counts as unset, so the sample files are written to a new temporary
        // folder.
        String music = System.getProperty("music");
        File folder = music != null && !music.isEmpty() ? new File(music)
                : SampleMusic.write(Files.createTempDirectory("music").toFile());
        int count = fillMediaStore(folder);
        System.out.println("Music folder: " + folder.getAbsolutePath() + " (" + count + " audio files)");
        // A launcher intent (ACTION_MAIN plus CATEGORY_LAUNCHER) matches what a tap on the home
        // screen sends; startMainActivity fills in the component.
        MainActivity activity = startMainActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("Tabs: " + tabTitles(activity));
        System.out.println("Songs tab:");
        for (String row : songRows(activity)) {
            System.out.println("  " + row);
        }
        System.out.println("Mini player: " + ((TextView) activity.findViewById(R.id.song_title)).getText());
        File png = new File("target/start-screen.png");
        writeScreen(activity, png);
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Registers the MediaStore stand-in, grants the storage permissions a user grants on first
     * start, scans the folder into it and tells ShadowMediaPlayer each file's duration.
     */
    static int fillMediaStore(File folder) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
        ContentResolver resolver = app.getContentResolver();
        // MediaScanner.scan returns the count that run prints; the durations are then read back
        // from the provider, not from the files.
        int count = MediaScanner.scan(resolver, folder);
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "duration"}, null, null, null)) {
            while (cursor.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
                        new ShadowMediaPlayer.MediaInfo((int) cursor.getLong(1), 0));
            }
        }
        return count;
    }

    /**
     * Makes PlaybackService answer MainActivity's bindService (the system's part, which
     * Robolectric leaves to the test), starts the activity with the intent and runs posted work.
     */
    static MainActivity startMainActivity(Intent intent) {
        // The binder has to be registered before the activity is set up, because setup runs
        // onCreate and onStart, where the activity binds.
        registerPlaybackService();
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, such as service connection callbacks, before
        // the caller reads any views.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static PlaybackService registerPlaybackService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates a real service instance, and its onBind result becomes the binder
        // handed to anyone who binds to that component.
        PlaybackService service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                service.onBind(new Intent(app, PlaybackService.class)));
        return service;
    }

    static List<String> tabTitles(MainActivity activity) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab is expected to have a custom view with a tv_title_tab text; a tab without
            // one would throw a NullPointerException here.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title_tab)).getText().toString());
        }
        return titles;
    }

    /** The Songs tab's list (first page of MainFragment): the texts of each row shown. */
    static RecyclerView songList(MainActivity activity) {
        // The Songs list is found by the fragment's simple class name among MainFragment's child
        // fragments; if none matches, songList returns null and songRows then throws.
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            if (page.getClass().getSimpleName().equals("SongListFragment")) {
                return (RecyclerView) page.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    static List<String> songRows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = songList(activity);
        // getChildCount counts only the rows the RecyclerView has laid out, so rows that are off
        // screen are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth first in child order, and empty TextViews are left out, so a
        // row reads like "Title | Artist".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void writeScreen(MainActivity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, or createBitmap gets a zero size and fails; the
        // class's qualifiers give a 360 by 640 dp screen at xhdpi, that is 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With native graphics mode, draw puts real pixels into the bitmap, and PNG quality 100 is
        // ignored because PNG is lossless.
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
