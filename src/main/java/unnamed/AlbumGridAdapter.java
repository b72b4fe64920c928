/*
 * Shows albums as a grid of cells, each with the album name, the artist and artwork loaded by
 * AlbumArtLoader. Every cell's artwork is squared to one size, taken from the placeholder
 * drawable's decoded width. Cells are built as AlbumViewHolder, which sends taps back through
 * dispatchItemClick. The albums list starts empty and is replaced from outside through the public
 * field. getAlbum and getSectionName read it tolerantly, so a fast-scroll label never fails on a
 * bad position.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.music.mp3player.download.player.music.R;

import java.util.Collections;
import java.util.List;

public final class AlbumGridAdapter extends ItemClickAdapter implements SectionIndexer {
    /**
     * Square edge in pixels for every cell's artwork, fixed once in the constructor.
     */
    private int artworkSize;
    public List<Album> albums;
    private final Context context;

    public AlbumGridAdapter(Context context) {
        super();
        this.albums = Collections.emptyList();
        this.context = context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource only fills in the dimensions and returns no
        // bitmap, so reading the size costs no image memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_song_unknown, options);
        // Only the width is read; it is used for both width and height, so the artwork is square.
        this.artworkSize = options.outWidth;
    }

    @Override  // android.support.v7.widget.RecyclerView$Adapter
    public final int getItemCount() {
        return this.albums.size();
    }

    @Override
    public final String getSectionName(int position) {
        Album album = this.getAlbum(position);
        // Takes the first character of the name, so "Abbey Road" gives "A"; a null album or an
        // empty name gives an empty label.
        String sectionText = album == null ? "" : album.name.length() > 0 ? album.name.substring(0, 1) : "";
        return sectionText;
    }

    @Override  // android.support.v7.widget.RecyclerView$Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Album album = this.albums.get(position);
        AlbumViewHolder albumHolder = (AlbumViewHolder)holder;
        // Albums with an id of -1 or below get the artist text colour; all others get white.
        if(album.id <= -1L) {
            albumHolder.albumNameView.setTextColor(this.context.getResources().getColor(R.color.color_text_artist));
        }
        else {
            albumHolder.albumNameView.setTextColor(this.context.getResources().getColor(R.color.white));
        }

        albumHolder.albumNameView.setText(album.name);
        albumHolder.artistNameView.setText(album.artist);
        // The layout params are sized before loading starts, so the view is already square at
        // artworkSize when the image arrives.
        albumHolder.artworkView.getLayoutParams().height = this.artworkSize;
        albumHolder.artworkView.getLayoutParams().width = this.artworkSize;
        // The loader gets the album id boxed as a Long, the square target size, and the
        // unknown-album drawable to show as a fallback.
        AlbumArtLoader.getInstance().loadInto(Long.valueOf(album.id), albumHolder.artworkView, this.artworkSize, this
                .artworkSize, ArtworkHelper.getUnknownAlbumDrawable(this.context));
    }

    @Override  // android.support.v7.widget.RecyclerView$Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_grid_item, parent, false);
        return new AlbumViewHolder(this, view);
    }

    /**
     * Out-of-range positions fall back to the last album; with no albums null is returned.
     */
    public final Album getAlbum(int position) {
        Album album;
        try {
            album = this.albums.get(position);
        }
        catch(Exception e) {
            // The catch covers any bad index, including -1. For example, position 10 with 3 albums
            // returns the album at index 2. The size check returns null only when the list is
            // empty.
            album = this.albums.size() - 1 >= 0 ? this.albums.get(this.albums.size() - 1) : null;
        }

        return album;
    }
}
