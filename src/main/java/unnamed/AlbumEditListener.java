/*
 * Callback that the album editor's OK handler calls with the album, the cover path and the edited
 * text.
 */
package unnamed;

public interface AlbumEditListener {

    void onAlbumEdited(Album album,String coverPath,String title,String artist,String year);
}
