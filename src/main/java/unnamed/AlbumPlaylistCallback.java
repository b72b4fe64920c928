/*
 * Adds every song of one album to the playlist the user picks, and opens a create-playlist dialog
 * when the user asks for a new one. Albums with an id of 0 or more are read from the device media
 * store by album id. Albums with id -1, which come from the app's own database, are read from that
 * database by album name and artist. The picker dialog is kept so that, once a new playlist is
 * created, CreatePlaylistListener can show the picker again.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

final class AlbumPlaylistCallback implements PlaylistPickerListener {
    final AlbumListFragment fragment;

    AlbumPlaylistCallback(AlbumListFragment fragment, Album album, PlaylistPickerDialog dialog) {
        this.fragment = fragment;
        this.album = album;
        this.dialog = dialog;
    }

    private Album album;
    final PlaylistPickerDialog dialog;

    @Override
    public final void onPlaylistSelected(Playlist playlist) {
        // For example, an album with id 12 is queried with the selection "album_id = 12", while a
        // database album with id -1 goes to the name-and-artist lookup below.
        if (album.id > -1) {
            Context activity = fragment.getActivity();
            long playlistId = playlist.id;
            long albumId = album.id;
            List<Song> songsToAdd = new ArrayList<>();
            String[] projection = {"_id", "_data", "title", "artist", "album", "album_id", "track", "duration"};
            Cursor songsCursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "album_id = " + albumId, null, null);
            if (songsCursor != null && songsCursor.moveToFirst()) {
                do {
                    // getColumnIndex returns -1 for a column that is not in the projection, so the
                    // index falls back to _id.
                    int idIdx = songsCursor.getColumnIndex("audio_id");
                    if (idIdx == -1) idIdx = songsCursor.getColumnIndex("_id");
                    int titleIdx = songsCursor.getColumnIndex("title");
                    int artistIdx = songsCursor.getColumnIndex("artist");
                    int albumIdx = songsCursor.getColumnIndex("album");
                    int albumIdIdx = songsCursor.getColumnIndex("album_id");
                    int trackIdx = songsCursor.getColumnIndex("track");
                    int durationIdx = songsCursor.getColumnIndex("duration");
                    int dataIdx = songsCursor.getColumnIndex("_data");
                    long id = songsCursor.getLong(idIdx);
                    String title = songsCursor.getString(titleIdx);
                    String artist = songsCursor.getString(artistIdx);
                    String albumName = songsCursor.getString(albumIdx);
                    String data = songsCursor.getString(dataIdx);
                    long songAlbumId = songsCursor.getLong(albumIdIdx);
                    int trackNumber = songsCursor.getInt(trackIdx);
                    // artistInfo records whether a real artist name was found; null or "<unknown>"
                    // both count as missing and are replaced with the localized unknown-artist
                    // text.
                    boolean artistInfo = true;
                    if (artist == null || artist.equals("<unknown>")) {
                        artistInfo = false;
                        artist = activity.getString(R.string.unknown_artist);
                    }
                    // A missing album name is handled the same way as a missing artist, but
                    // without a flag.
                    if (albumName == null || albumName.equals("<unknown>")) {
                        albumName = activity.getString(R.string.unknown_album);
                    }
                    long duration = songsCursor.getLong(durationIdx);
                    songsToAdd.add(new Song(id, title, artist, albumName, songAlbumId, trackNumber, duration, data, artistInfo, 1));
                } while (songsCursor.moveToNext());
            }
            if (songsCursor != null) {
                songsCursor.close();
            }
            // An album with no matching songs adds nothing and makes no call.
            if (songsToAdd.size() > 0) {
                ActivityHelper.addSongsToPlaylist(activity, playlistId, songsToAdd);
            }
        } else {
            // Database albums have no media-store id, so songs are matched by the album name and
            // artist pair, the same pair AlbumLoadTask grouped them by.
            List<Song> songs = SongStore.create(fragment.getActivity()).getSongsByAlbumArtist(album.name, album.artist);
            ActivityHelper.addSongsToPlaylist(fragment.getActivity(), playlist.id, songs);
        }
    }

    @Override
    public final void onNewPlaylistClick() {
        // The create dialog is shown through the activity's fragment manager. Its listener keeps
        // this callback so it can reach the stored picker dialog and fragment afterwards.
        CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(fragment.getActivity());
        createPlaylistDialog.listener = new CreatePlaylistListener(this);
        createPlaylistDialog.show(fragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
