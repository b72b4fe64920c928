/*
 * Gson reads a Last.fm artist.getinfo answer into these classes: the artist object with its mbid
 * string and its image list. Each field stays null when the JSON lacks that key.
 */
package com.media.music.mp3player.download.player.music.api.lastfm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of Last.fm's artist.getinfo; artist is null when the artist was not found.
 */
public final class ArtistInfo {
    @SerializedName("artist")
    private Artist artist;

    public Artist getArtist() {
        return artist;
    }

    public static final class Artist {
        @SerializedName("mbid")
        private String mbid;
        @SerializedName("image")
        private List<Image> imageList;

        public String getMbid() {
            return mbid;
        }

        /**
         * Entries keep the order of the JSON array; pick one by its size name.
         */
        public List<Image> getImageList() {
            return imageList;
        }
    }
}
