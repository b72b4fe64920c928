/*
 * One click listener serves every control on the playback screen, choosing its action by the
 * clicked view's id. Each branch works on the activity's bound playback service, and no click does
 * anything while no service is bound. The branches toggle the current song in the favorites table,
 * show the system volume panel, move the playback position, change track, shuffle or repeat mode,
 * capture and show a screenshot, or open the main screen on the current song's artist or album.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.media.music.mp3player.download.player.music.MainActivity;
import com.media.music.mp3player.download.player.music.PlaybackService;
import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.activities.PlaybackActivity;
import com.media.music.mp3player.download.player.music.model.Song;

public final class PlaybackClickListener implements View.OnClickListener {
    private PlaybackActivity activity;

    public PlaybackClickListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Declared once here and shared by the artist and album branches.
        Intent intent;
        if (PlaybackActivity.getPlaybackService(activity) == null) {
            return;
        }

        switch (view.getId()) {
            // The favorite button is a toggle: whether the current song's path is already in the
            // database decides whether its row is deleted or written, and the button icon is
            // switched to match the new state.
            case R.id.action_favorite:


                ImageButton favorite = (ImageButton) view;
                String currentPathFavo = PlaybackActivity.getPlaybackService(activity).currentSong.path;
                // The current song's path is the key both for this check and for the delete that
                // follows.
                boolean favo = ActivityHelper.existsInDatabase(activity, currentPathFavo);
                if (favo) {
                    FavoritesStore databaseHelper = new FavoritesStore(activity);
                    SQLiteDatabase database = databaseHelper.openDatabase();
                    // If openDatabase returns null, the delete is skipped, but the helper is still
                    // closed below.
                    if (database != null) {
                        database.delete("favorites", "path= ?", new String[]{currentPathFavo});
                        databaseHelper.closeDatabase();
                    }
                    // close runs in both cases, after closeDatabase when a database was opened.
                    databaseHelper.close();
                    favorite.setImageResource(R.drawable.ic_add_to_favorite_normal);
                } else {
                    Song currentSong = PlaybackActivity.getPlaybackService(activity).currentSong;
                    FavoritesStore databaseHelper = new FavoritesStore(activity);
                    SQLiteDatabase database = databaseHelper.openDatabase();
                    if (database != null) {
                        ContentValues values = new ContentValues();
                        // Every column is filled from the current song, so a favorite row holds
                        // the song's full details and not just its path.
                        values.put("song_id", currentSong.id);
                        values.put("title", currentSong.title);
                        values.put("artist", currentSong.artist);
                        values.put("album", currentSong.album);
                        values.put("number", currentSong.trackNumber);
                        values.put("album_id", currentSong.albumId);
                        values.put("genre", currentSong.genre);
                        values.put("duration", currentSong.duration);
                        values.put("path", currentSong.path);
                        // CONFLICT_REPLACE replaces a row that conflicts on a unique constraint
                        // instead of failing the insert.
                        database.insertWithOnConflict("favorites", null, values,
                                SQLiteDatabase.CONFLICT_REPLACE);
                        databaseHelper.closeDatabase();
                    }
                    databaseHelper.close();
                    favorite.setImageResource(R.drawable.ic_add_to_favorite_pressed);
                }
                break;

            case R.id.action_volum:
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // ADJUST_SAME with FLAG_SHOW_UI leaves the music volume unchanged and only shows
                // the system volume panel, so the user can adjust it there.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;

            case R.id.play_pause_toggle:
                // togglePlayback switches between playing and paused; the play/pause icon is not
                // updated here but by MetaChangedReceiver when the PLAYSTATE_CHANGED broadcast
                // arrives.
                PlaybackActivity.getPlaybackService(activity).togglePlayback();
                break;

            // The skip buttons act only while playing; a click while paused is ignored. Offsets
            // are in milliseconds, so 5000 is 5 s. Nothing is clamped here: at 3000 ms this passes
            // -2000 to the service's seekTo.
            case R.id.action_prev_5:
                if (PlaybackActivity.getPlaybackService(activity).playing) {
                    PlaybackActivity.getPlaybackService(activity).seekTo(PlaybackActivity.getPlaybackService(activity).getPosition() - 5000);
                }
                break;

            // The same pattern with 30000 ms, 30 s, back.
            case R.id.action_prev_30:
                if (PlaybackActivity.getPlaybackService(activity).playing) {
                    PlaybackActivity.getPlaybackService(activity).seekTo(PlaybackActivity.getPlaybackService(activity).getPosition() - 30000);
                }
                break;
            // The same pattern with 60000 ms, one minute, back.
            case R.id.action_prev_60:
                if (PlaybackActivity.getPlaybackService(activity).playing) {
                    PlaybackActivity.getPlaybackService(activity).seekTo(PlaybackActivity.getPlaybackService(activity).getPosition() - 60000);
                }
                break;
            // The forward counterparts add 5000, 30000 or 60000 ms to the current position, and
            // any limit at the song's end is left to seekTo.
            case R.id.action_next_5:
                if (PlaybackActivity.getPlaybackService(activity).playing) {
                    PlaybackActivity.getPlaybackService(activity).seekTo(PlaybackActivity.getPlaybackService(activity).getPosition() + 5000);
                }
                break;
            case R.id.action_next_30:
                if (PlaybackActivity.getPlaybackService(activity).playing) {
                    PlaybackActivity.getPlaybackService(activity).seekTo(PlaybackActivity.getPlaybackService(activity).getPosition() + 30000);
                }
                break;
            case R.id.action_next_60:
                if (PlaybackActivity.getPlaybackService(activity).playing) {
                    PlaybackActivity.getPlaybackService(activity).seekTo(PlaybackActivity.getPlaybackService(activity).getPosition() + 60000);
                }
                break;
            // After previous(true), the seek bar, the seek arc and both time labels are reset to
            // position zero here, so the screen shows the new track's start at once.
            case R.id.prev:
                PlaybackActivity.getPlaybackService(activity).previous(true);
                PlaybackActivity.getSeekBar(activity).setProgress(0);
                PlaybackActivity.getSeekArc(activity).setProgress(0);
                ((TextView) activity.findViewById(R.id.current_position)).setText(MusicUtils.formatDuration(0L));
                PlaybackActivity.getCurrentTimeView(activity).setText(MusicUtils.formatDuration(0L));
                break;
            // Same reset as for the previous button, after next(true).
            case R.id.next:
                PlaybackActivity.getPlaybackService(activity).next(true);
                PlaybackActivity.getSeekBar(activity).setProgress(0);
                PlaybackActivity.getSeekArc(activity).setProgress(0);
                ((TextView) activity.findViewById(R.id.current_position)).setText(MusicUtils.formatDuration(0L));
                PlaybackActivity.getCurrentTimeView(activity).setText(MusicUtils.formatDuration(0L));
                break;
            // The new state is the inverse of shuffleEnabled, and the service changes only if
            // shuffleEnabled differs. The button selection follows the requested state either way.
            case R.id.shuffle: {
                // The value is read once before any change, so the button's selection below comes
                // from this captured value.
                boolean isShuffling = PlaybackActivity.getPlaybackService(activity).shuffleEnabled;
                PlaybackService service = PlaybackActivity.getPlaybackService(activity);
                boolean shuffle = !isShuffling;
                if (service.shuffleEnabled != shuffle) {
                    service.shuffleEnabled = shuffle;
                    if (shuffle) {
                        service.reshuffle();
                    } else {
                        // The index is looked up in songs before the queue is rebuilt from songs,
                        // so it already matches the restored order; e.g. if the current song is
                        // fourth in songs, currentIndex becomes 3.
                        service.currentIndex = service.songs.indexOf(service.currentSong);
                        service.queue.clear();
                        service.queue.addAll(service.songs);
                        // As reshuffle does for the other way, so the queue list shows the order.
                        service.notifyChange("com.media.music.mp3player.download.player.music.ORDER_CHANGED");
                    }
                }
                PlaybackActivity.getShuffleButton(activity).setSelected(!isShuffling);
            }
            break;
            case R.id.repeat: {
                int repeatMode;
                // Cycles the repeat mode 20 to 21, 21 to 22 and 22 to 20; any other stored value
                // also restarts the cycle at 20.
                switch (PlaybackActivity.getPlaybackService(activity).repeatMode) {
                    case 20:
                        repeatMode = 21;
                        break;
                    case 21:
                        repeatMode = 22;
                        break;
                    default:
                        repeatMode = 20;
                        break;
                }

                PlaybackService service = PlaybackActivity.getPlaybackService(activity);
                service.repeatMode = repeatMode;
                // MetaChangedReceiver has no branch for REPEAT_MODE_CHANGED, so the icon is
                // refreshed directly after the broadcast.
                service.notifyChange("com.media.music.mp3player.download.player.music.REPEAT_MODE_CHANGED");
                PlaybackActivity.refreshRepeatIcon(activity);
            }
            break;
            case R.id.action_take_screen_shot:
                // The captured bitmap is passed to a ScreenshotDialog that is shown under the tag
                // ScreenShot.
                Bitmap bitmap = PlaybackActivity.captureScreen(PlaybackActivity.getScreenShotButton(activity));
                ScreenshotDialog screenshotDialog = new ScreenshotDialog(bitmap);
                screenshotDialog.show(activity.getSupportFragmentManager(),
                        "ScreenShot");
                break;
            case R.id.song_artist:
                // The artist is looked up by the current song's id; a result of -1 opens nothing,
                // and any other id opens MainActivity with open_tab set to open_artist and the id
                // under _id.
                long artistId = SongLibrary.getInstance(activity).getArtistId(PlaybackActivity.
                        getPlaybackService(activity).currentSong.id);
                if (artistId != -1) {
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("open_tab", "open_artist");
                    intent.putExtra("_id", artistId);
                    activity.startActivity(intent);
                }
                break;
            case R.id.song_album:
                // Same as the artist branch, with the album id and open_album.
                long albumId = SongLibrary.getInstance(activity).getAlbumId(PlaybackActivity.
                        getPlaybackService(activity).currentSong.id);
                if (albumId != -1) {
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("open_tab", "open_album");
                    intent.putExtra("_id", albumId);
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }


    }
}
