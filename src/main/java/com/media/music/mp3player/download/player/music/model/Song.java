package com.media.music.mp3player.download.player.music.model;

/**
 * One song of the device's media library or of the app's own song table.
 */
public class Song {
    public long id;
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public int trackNumber;
    public long duration;
    public String path;
    public String genre;
    public boolean hasArtist;
    public int isMusic;
    /** Set on a song that a storage scan has just found. */
    public boolean isAvailable;

    /**
     * genre is left null and isAvailable false; callers set them afterwards.
     */
    public Song(long id, String title, String artist, String album, long albumId, int trackNumber, long duration, String path, boolean hasArtist, int isMusic) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.trackNumber = trackNumber;
        this.duration = duration;
        this.path = path;
        this.hasArtist = hasArtist;
        this.isMusic = isMusic;
    }
}
