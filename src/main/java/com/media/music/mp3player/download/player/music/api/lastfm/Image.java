package com.media.music.mp3player.download.player.music.api.lastfm;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a Last.fm "image" list: the picture's address and its size name ("small" ...
 * "mega").
 */
public final class Image {
    /**
     * Last.fm names the address field "#text", which is not a valid Java name, hence the explicit
     * mapping.
     */
    @SerializedName("#text")
    private String url;
    @SerializedName("size")
    private String size;

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }
}
