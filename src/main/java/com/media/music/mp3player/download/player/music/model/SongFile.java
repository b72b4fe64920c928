package com.media.music.mp3player.download.player.music.model;

/**
 * A song or a folder that a storage scan lists; folders carry the number of media files under them.
 */
public class SongFile extends Song {
    public String parentPath;
    public int numberMedia;
    public boolean isDirectory;

    public SongFile(long id, String title, String artist, String album, long albumId, int trackNumber, long duration, String path, boolean hasArtist, String parentPath, int numberMedia, boolean isDirectory) {
        // Every SongFile, folder or not, is created with isMusic 1 and a null genre.
        super(id, title, artist, album, albumId, trackNumber, duration, path, hasArtist, 1);
        this.parentPath = parentPath;
        this.numberMedia = numberMedia;
        this.isDirectory = isDirectory;
    }
}
