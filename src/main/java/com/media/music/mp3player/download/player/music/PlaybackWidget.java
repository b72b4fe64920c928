/*
 * Drives a home-screen widget showing the current song, its artist, album art and a play/pause
 * button. The system calls onUpdate, which shows placeholder text, while pushUpdate is called with
 * a PlaybackService to fill in the real song state. Both paths use setClickHandlers to route taps
 * to PlaybackService action intents. The static artworkSize is shared: onEnabled sets it, and each
 * push rereads it before use.
 */
package com.media.music.mp3player.download.player.music;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import unnamed.AlbumArtLoader;

public class PlaybackWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own RemoteViews with a placeholder title. No song data is shown
        // until pushUpdate runs with a service.
        for (final int appWidgetId : appWidgetIds) {
            final RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.playback_widget);
            views.setTextViewText(R.id.title, context.getResources().getString(R.string.touch_to_select_a_song));
            setClickHandlers(context, views);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    public static void pushUpdate(final PlaybackService service, final int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds) {

            // A null service is checked inside the loop, so with null nothing is updated and every
            // widget keeps its previous content.
            if(service != null) {

                AppWidgetManager manager = AppWidgetManager.getInstance(service);
                // Rereading the size here means pushUpdate does not rely on onEnabled having run
                // in this process, since the static field starts at zero in a new process.
                artworkSize = service.getResources().getDimensionPixelSize(R.dimen.widget_art_size);
                RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.playback_widget);
                views.setTextViewText(R.id.title, service.getSongTitle());
                views.setTextViewText(R.id.artist, service.getArtistName());

                // When the cache holds no bitmap for this album id and size, the bundled default
                // artwork is shown instead.
                final Bitmap bitmap = AlbumArtLoader.getInstance().readCache(service.getAlbumId(), artworkSize, artworkSize);
                if (bitmap != null) {
                    views.setImageViewBitmap(R.id.album_artwork, bitmap);
                } else {
                    views.setImageViewResource(R.id.album_artwork, R.drawable.default_artwork);
                }

                if (service.playing) {
                    views.setImageViewResource(R.id.play_pause_toggle, R.drawable.ic_pause_notifi);
                } else {
                    views.setImageViewResource(R.id.play_pause_toggle, R.drawable.ic_play_small);
                }

                // Handlers are attached again because updateAppWidget replaces the widget's whole
                // view set with this freshly built RemoteViews.
                setClickHandlers(service, views);
                manager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    /**
     * Binds song info, play/pause, next and previous to service intents, each identified by an
     * action string.
     */
    private static void setClickHandlers(final Context context, final RemoteViews views) {
        views.setOnClickPendingIntent(R.id.song_info, PlaybackService.actionIntent(context,
                "com.media.music.mp3player.download.player.music.ACTION_CHOOSE_SONG"));
        views.setOnClickPendingIntent(R.id.play_pause_toggle, PlaybackService.actionIntent(context,
                "com.media.music.mp3player.download.player.music.ACTION_TOGGLE"));
        views.setOnClickPendingIntent(R.id.next, PlaybackService.actionIntent(context,
                "com.media.music.mp3player.download.player.music.ACTION_NEXT"));
        views.setOnClickPendingIntent(R.id.prev, PlaybackService.actionIntent(context,
                "com.media.music.mp3player.download.player.music.ACTION_PREVIOUS"));
    }

    @Override
    public void onEnabled(final Context context) {
        artworkSize = context.getResources().getDimensionPixelSize(R.dimen.widget_art_size);
    }

    @Override
    public void onDisabled(final Context context) {

    }

    /** Set in onEnabled and on each push. */
    private static int artworkSize;
}
