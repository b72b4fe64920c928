/*
 * Click handler for one song row in the picker. It starts this app's RingtoneEditActivity for a
 * result with request code 1, passing ACTION_EDIT, the song's path as the data URI, and the title,
 * artist and album id as extras.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;
import com.media.music.mp3player.download.player.music.model.Song;

final class SongEditClickListener implements View.OnClickListener {
    private Song song;
    private SongPickerAdapter adapter;

    SongEditClickListener(SongPickerAdapter songPickerAdapter, Song song) {
        this.adapter = songPickerAdapter;
        this.song = song;
    }

    public final void onClick(View view) {
        // Uri.parse on a plain file path gives a URI with no scheme whose path is that file path.
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(this.song.path));
        intent.putExtra("song_name", this.song.title);
        intent.putExtra("artist_name", this.song.artist);
        intent.putExtra("album_id", this.song.albumId);
        intent.setClassName(this.adapter.activity.getPackageName(), RingtoneEditActivity.class.getName());
        this.adapter.activity.startActivityForResult(intent, 1);
    }
}
