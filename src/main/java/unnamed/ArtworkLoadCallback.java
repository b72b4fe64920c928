/*
 * Takes the bitmap from a network fetch started by ArtLoadListener and, when the album still
 * exists and the bitmap is not null, shows it in that listener's view and saves it to the media
 * store.
 */
package unnamed;

import android.graphics.Bitmap;

final class ArtworkLoadCallback implements BitmapCallback {
    private ArtLoadListener request;

    ArtworkLoadCallback(ArtLoadListener artLoadListener) {
        this.request = artLoadListener;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        Album find = AlbumQuery.forArtist(this.request.loader.context, "").getAlbum(this.request.albumId);
        if (find != null && bitmap != null) {
            this.request.target.setImageBitmap(bitmap);
            this.request.loader.saveToMediaStore(this.request.albumId.longValue(), find.name, bitmap);
        }
    }
}
