package com.media.music.mp3player.download.player.music.api.lastfm;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Last.fm web service (album.getinfo, artist.getinfo in JSON) through Retrofit. The address is
 * the setting "lastfm.base_url" (a system property; the real service when unset) and the API key
 * the setting "lastfm.api_key" (sent only when set).
 */
public final class LastFm {
    public static final String DEFAULT_BASE_URL = "https://ws.audioscrobbler.com/2.0/";
    private static String serviceUrl;
    private static Service service;

    interface Service {
        @GET("?method=album.getinfo&format=json")
        Call<AlbumInfo> getAlbumInfo(@Query("album") String album, @Query("artist") String artist, @Query("api_key") String apiKey);

        @GET("?method=artist.getinfo&format=json")
        Call<ArtistInfo> getArtistInfo(@Query("artist") String artist, @Query("api_key") String apiKey);
    }

    private LastFm() {
    }

    /**
     * Synchronized so that concurrent callers never build the service twice or see service and
     * serviceUrl out of step.
     */
    private static synchronized Service getService() {
        // Read on every call, so a changed property takes effect on the next request.
        String url = System.getProperty("lastfm.base_url", DEFAULT_BASE_URL);
        // The service is rebuilt only when the address changes. Retrofit rejects a base URL that
        // does not end in "/".
        if (service == null || !url.equals(serviceUrl)) {
            service = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
            serviceUrl = url;
        }
        return service;
    }

    public static Call<AlbumInfo> getAlbumInfo(String album, String artist) {
        // An unset key passes null, and Retrofit leaves a null @Query parameter out of the
        // request.
        return getService().getAlbumInfo(album, artist, System.getProperty("lastfm.api_key"));
    }

    public static Call<ArtistInfo> getArtistInfo(String artist) {
        return getService().getArtistInfo(artist, System.getProperty("lastfm.api_key"));
    }
}
