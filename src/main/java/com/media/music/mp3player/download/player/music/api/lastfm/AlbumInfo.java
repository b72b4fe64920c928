package com.media.music.mp3player.download.player.music.api.lastfm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of Last.fm's album.getinfo; album is null when the album was not found.
 */
public final class AlbumInfo {
    @SerializedName("album")
    private Album album;

    public Album getAlbum() {
        return album;
    }

    public static final class Album {
        /**
         * This is null when the answer has no "image" key, because Gson leaves absent fields
         * unset.
         */
        @SerializedName("image")
        private List<Image> imageList;

        public List<Image> getImageList() {
            return imageList;
        }
    }
}
