/*
 * Shows the songs in a RecyclerView and hands the ticked ones back to the screen that started it.
 * onCreate installs an adapter over an empty list. It then either loads the songs or first asks
 * for storage read access, loading once access is granted; refusing for good offers the settings
 * page instead. On done, the adapter's checked positions index into songs and each picked song is
 * packed into a Bundle. getPickedSongs turns that result back into Song objects using the same
 * keys. Static accessors let the listener classes reach the list, the adapter and the permission
 * helpers.
 */
package com.media.music.mp3player.download.player.music.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.media.music.mp3player.download.player.music.R;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.List;

import unnamed.MusicPickerAdapter;
import unnamed.MusicPickerClickListener;
import unnamed.MusicPickerCloseListener;
import unnamed.MusicPickerDialogListener;
import unnamed.MusicPickerQueryListener;
import unnamed.SongLibrary;
import unnamed.SongStore;

/**
 * Lists every song with a check box; the search filters the list, and "add songs" returns the
 * ticked songs (in list order) to the screen that started it, as extra "songs".
 */
public class MusicPicker extends BaseActivity {

    /**
     * One listener instance bound to this screen, public so code outside the class can use it.
     */
    public View.OnClickListener rowClickListener = new MusicPickerClickListener(this);
    private RecyclerView recyclerView;
    private MusicPickerAdapter adapter;
    /**
     * Filled in place by loadSongs. The adapter's checked positions are indexes into this list.
     */
    private List<Song> songs = new ArrayList<>();

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_picker);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An adapter over the still empty list keeps the RecyclerView working until songs load, or
        // for good if access is never granted.
        adapter = new MusicPickerAdapter(this, songs);
        recyclerView.setAdapter(adapter);
        // Before API 23, read access is granted at install, so the songs load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission(this);
        } else {
            loadSongs();
        }
    }

    private void loadSongs() {
        songs.clear();
        // SongLibrary's songs for genre id -1 come first, then all of SongStore's, so a song both
        // sources return is listed twice.
        songs.addAll(SongLibrary.getInstance(this).getSongsByGenre(-1L));
        songs.addAll(SongStore.create(this).getAllSongs());
        // A fresh adapter replaces the one from onCreate, and getAdapter returns this new one.
        adapter = new MusicPickerAdapter(this, songs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.music_picker, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new MusicPickerQueryListener(this));
        searchView.setOnCloseListener(new MusicPickerCloseListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            ArrayList<Bundle> picked = new ArrayList<>();
            // Keys are indexes in the full list, kept in ascending order.
            for (int i = 0; i < adapter.checkedPositions.size(); i++) {
                // Entries stored as false are skipped, so only ticked songs are returned.
                if (adapter.checkedPositions.valueAt(i)) {
                    picked.add(toBundle(songs.get(adapter.checkedPositions.keyAt(i))));
                }
            }
            // The Bundles carry the keys toBundle writes and getPickedSongs reads. An empty
            // selection still returns RESULT_OK with an empty list.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("songs", picked));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static Bundle toBundle(Song song) {
        // Each key must match the one getPickedSongs reads back, or that field comes back as 0,
        // false or null.
        Bundle b = new Bundle();
        b.putLong("id", song.id);
        b.putString("title", song.title);
        b.putString("artist", song.artist);
        b.putString("album", song.album);
        b.putLong("album_id", song.albumId);
        b.putInt("track", song.trackNumber);
        b.putLong("duration", song.duration);
        b.putString("path", song.path);
        b.putString("genre", song.genre);
        b.putBoolean("has_artist", song.hasArtist);
        b.putInt("is_music", song.isMusic);
        return b;
    }

    /**
     * The songs a picker result carries.
     */
    public static List<Song> getPickedSongs(Intent data) {
        List<Song> picked = new ArrayList<>();
        // A missing extra gives null, which yields an empty list.
        ArrayList<Bundle> bundles = data.getParcelableArrayListExtra("songs");
        if (bundles != null) {
            for (Bundle b : bundles) {
                Song song = new Song(b.getLong("id"), b.getString("title"), b.getString("artist"), b.getString("album"),
                        b.getLong("album_id"), b.getInt("track"), b.getLong("duration"), b.getString("path"),
                        b.getBoolean("has_artist"), b.getInt("is_music"));
                // genre is not a constructor argument, so it is set afterwards.
                song.genre = b.getString("genre");
                picked.add(song);
            }
        }
        return picked;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 124 is the code requestStoragePermission uses; any other code goes to the superclass.
        if (requestCode != 124) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result, as when the request is interrupted, counts as not granted. A denial for
        // which a rationale may still be shown does nothing, and the list stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Asked not to ask again: offers the app's system settings instead.
            new AlertDialog.Builder(this).setMessage(getString(R.string.open_app_grant_permission))
                    .setPositiveButton(getString(android.R.string.ok), new MusicPickerDialogListener(this))
                    .setNegativeButton(getString(android.R.string.cancel), null)
                    .create().show();
        }
    }

    @SuppressLint("NewApi")
    public static void requestStoragePermission(MusicPicker activity) {
        // This is the API 23 runtime request; onCreate calls it only behind its version check.
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 124);
    }

    /**
     * Opens the app's page in the system settings, where storage access can be granted.
     */
    public static void handleDialogClick(MusicPicker activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's name selects this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The settings page opens in a new task that is kept out of the history and the recent
        // list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public static RecyclerView getRecyclerView(MusicPicker activity) {
        return activity.recyclerView;
    }

    public static MusicPickerAdapter getAdapter(MusicPicker activity) {
        return activity.adapter;
    }
}
