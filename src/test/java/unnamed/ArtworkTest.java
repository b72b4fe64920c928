/*
 * Tests album and artist artwork loading against a local Last.fm-style server. setUp scans sample
 * music, empties AlbumArtLoader's static memory caches, reports a connected Wi-Fi network and
 * points lastfm.base_url at a LastFmServer serving PNGs from a temporary folder. Tests either
 * embed a cover in an MP3 tag or place a file named after the album or artist in that folder. Each
 * starts a load, waits on the main looper for a bitmap, and checks its centre colour, what was
 * stored, and how many lookups the server counted. albumId and png are also used by
 * AlbumEditorDialogTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.media.music.mp3player.download.player.music.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import lastfm.LastFmServer;
import mediaimages.ImagesMediaShadow;
import mediastore.MediaScanner;
import mediastore.MediaStoreProvider;
import mediastore.SampleMusic;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImagesMediaShadow.class)
public class ArtworkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File images;
    private LastFmServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaScanner.scan(app.getContentResolver(), SampleMusic.write(tmp.newFolder("music")));
        SortSettings.init(app);
        AlbumArtLoader.init(app);
        // The memory caches are static: an earlier test's album ids must not hit them.
        for (String name : new String[]{"largeCache", "smallCache"}) {
            Field field = AlbumArtLoader.class.getDeclaredField(name);
            field.setAccessible(true);
            ((LruCache<?, ?>) field.get(null)).evictAll();
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        images = tmp.newFolder("lastfm");
        server = new LastFmServer(images, 0);
        // The server's address reaches the code under test through this system property; tearDown
        // clears it and stops the server.
        System.setProperty("lastfm.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lastfm.base_url");
        server.stop();
    }

    /**
     * Linear search of the albums AlbumQuery returns for the artist "" for an exact,
     * case-sensitive name; returns the first match's id and fails with the name as message when
     * none matches.
     */
    static long albumId(Context context, String name) {
        for (Album album : AlbumQuery.forArtist(context, "").getAlbums()) {
            if (album.name.equals(name)) {
                return album.id;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Writes a 40×40 image of one colour as PNG; quality 100 has no effect on lossless PNG.
     * Returns the same file so calls can nest.
     */
    static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 20 ms each round, so it waits
     * about 20 s at most; the final assert turns a timeout into a failure rather than a silent
     * return.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Samples the middle pixel, which corner rounding does not touch; throws ClassCastException
     * while the view still shows a non-bitmap drawable such as the ColorDrawable placeholder.
     */
    static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The red cover lives only in the file's tag. It must show with a red centre and a fully
     * transparent (0,0) corner from the rounding, sit in the cache at 32×32, and cause no server
     * lookup.
     */
    @Test
    public void theCoverInASongsTagIsShownWithRoundedCornersAndKeptForTheWidget() throws Exception {
        File song = Mp3Fixture.write(tmp.newFile("boats.mp3"), Mp3Fixture.frames(40));
        AudioFile audio = AudioFileIO.read(song);
        audio.getTagOrCreateAndSetDefault().setField(FieldKey.ALBUM, "Paper Boats");
        audio.getTag().setField(ArtworkFactory.createArtworkFromFile(png(tmp.newFile("cover.png"), Color.RED)));
        audio.commit();
        MediaScanner.scanFile(app.getContentResolver(), song);
        long id = albumId(app, "Paper Boats");
        ImageView view = new ImageView(app);
        AlbumArtLoader.getInstance().loadInto(id, view, 32, 32, new ColorDrawable(Color.GRAY));
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);

        assertEquals(Color.RED, centre(view));
        assertEquals(0, Color.alpha(((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0)));
        assertNotNull(AlbumArtLoader.getInstance().readCache(id, 32, 32));
        assertEquals(0, server.lookups.get());
    }

    /**
     * City has no art of its own, so the blue City.png from the server must appear and be saved at
     * the path ArtworkHelper.getArtworkPath returns.
     */
    @Test
    public void anAlbumWithoutArtGetsItsCoverFromLastFmAndKeepsIt() throws Exception {
        long id = albumId(app, "City");
        png(new File(images, "City.png"), Color.BLUE);
        ImageView view = new ImageView(app);
        AlbumArtLoader.getInstance().loadInto(id, view, 32, 32, new ColorDrawable(Color.GRAY));
        // While Last.fm is asked, the error placeholder ic_album_unknown (a bitmap too) shows.
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.ic_album_unknown);

        assertEquals(Color.BLUE, centre(view));
        assertTrue(new File(ArtworkHelper.getArtworkPath(app, id)).isFile());
    }

    /**
     * The served City.png holds text rather than an image, so decoding fails; both calls return
     * null while the server counts one lookup, showing the failure is remembered.
     */
    @Test
    public void aFailedDownloadIsRememberedAndNotLookedUpAgain() throws Exception {
        long id = albumId(app, "City");
        Files.write(new File(images, "City.png").toPath(), "no picture".getBytes("UTF-8"));

        assertNull(AlbumArtLoader.getInstance().getBitmap(id, 32, 32));
        assertEquals(1, server.lookups.get());
        assertNull(AlbumArtLoader.getInstance().getBitmap(id, 32, 32));
        assertEquals(1, server.lookups.get());
    }

    @Test
    public void coversReadFromTheStoreLeaveNoFileOpen() throws Exception {
        long id = albumId(app, "City");
        ArtworkHelper.insertArtworkRecord(app, id, png(tmp.newFile("city.png"), Color.BLUE).getPath());
        // Counts this process's open descriptors through /proc/self/fd, which exists only on
        // Linux; after twenty loads fewer than ten new ones are allowed, leaving slack for
        // descriptors opened elsewhere in the runtime.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            assertNotNull(AlbumArtLoader.getInstance().loadBitmap(id, 32, 32));
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    /**
     * Same flow for an artist: the green "Solo Artist.png" must show and then be readable from
     * ArtistImageStore.
     */
    @Test
    public void anArtistImageComesFromLastFmAndIsKeptInTheStore() throws Exception {
        png(new File(images, "Solo Artist.png"), Color.GREEN);
        ArtistImageLoader.init(app);
        ImageView view = new ImageView(app);
        ArtistImageLoader.getInstance().display("Solo Artist", view, 32, 32, new ColorDrawable(Color.GRAY));
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);

        assertEquals(Color.GREEN, centre(view));
        assertNotNull(new ArtistImageStore(app).loadArtistImage("Solo Artist"));
    }
}
