package mediaimages;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the platform's MediaStore.Images.Media.getBitmap, which decodes the stream the
 * ContentResolver opens (throwing FileNotFoundException when there is none). Robolectric's own
 * shadow makes up a blank bitmap for any URI. Use with @Config(shadows = ImagesMediaShadow.class).
 */
@Implements(MediaStore.Images.Media.class)
public class ImagesMediaShadow {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
