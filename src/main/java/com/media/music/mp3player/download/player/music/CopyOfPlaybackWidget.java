/*
 * Acts as a home-screen widget provider. onUpdate builds the same RemoteViews for each widget id:
 * a prompt title and four click targets. Each click target holds a PendingIntent that starts
 * PlaybackService with a choose-song, toggle, next or previous action. The enable hook only reads
 * a dimension, and the disable hook does nothing.
 */
package com.media.music.mp3player.download.player.music;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

/**
 * Simple widget showing the song title with play/pause,
 * previous and next track buttons.
 */
public class CopyOfPlaybackWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Update each of the widgets
        for (int i = 0; i < appWidgetIds.length; ++i) {


            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.playback_widget);

            // Every update resets the title to the prompt text, replacing whatever title the
            // widget showed before.
            views.setTextViewText(R.id.title, context.getResources().getString(R.string.touch_to_select_a_song));
            Intent songIntent = new Intent(context, PlaybackService.class)
                    .setAction("com.media.music.mp3player.download.player.music.ACTION_CHOOSE_SONG");
            views.setOnClickPendingIntent(R.id.song_info,
                    PendingIntent.getService(context, 0, songIntent, 0));

            Intent intent = new Intent(context, PlaybackService.class)
                    .setAction("com.media.music.mp3player.download.player.music.ACTION_TOGGLE");
            views.setOnClickPendingIntent(R.id.play_pause_toggle,
                    PendingIntent.getService(context, 0, intent, 0));

            intent = new Intent(context, PlaybackService.class)
                    .setAction("com.media.music.mp3player.download.player.music.ACTION_NEXT");
            views.setOnClickPendingIntent(R.id.next,
                    PendingIntent.getService(context, 0, intent, 0));

            intent = new Intent(context, PlaybackService.class)
                    .setAction("com.media.music.mp3player.download.player.music.ACTION_PREVIOUS");
            views.setOnClickPendingIntent(R.id.prev,
                    PendingIntent.getService(context, 0, intent, 0));

            // Pushes the finished views to this one widget id. Ids are handled independently
            // within the loop.
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Resources resources = context.getResources();
        resources.getDimensionPixelSize(R.dimen.widget_art_size);
    }

    @Override
    public void onDisabled(Context context) {

    }
}
