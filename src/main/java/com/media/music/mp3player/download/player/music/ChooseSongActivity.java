/*
 * Lists songs for the user to pick from. On creation it registers a DetectFileReceiver for the
 * DETECT_FILE broadcast. On API 23 and later it loads the list only once read-storage permission
 * is granted, requesting the permission if needed; older releases load at once. loadSongs sets up
 * the toolbar and theme, refills the shared songs list from SongLibrary and SongStore, and
 * attaches a new SongPickerAdapter. reloadSongs and openAppSettings are static entry points that
 * take the activity, for use by code outside the class.
 */
package com.media.music.mp3player.download.player.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.media.music.mp3player.download.player.music.activities.BaseActivity;
import com.media.music.mp3player.download.player.music.model.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.DetectFileReceiver;
import unnamed.ChooseSongDialogClickListener;
import unnamed.SongPickerAdapter;
import unnamed.SongLibrary;
import unnamed.SongStore;

public class ChooseSongActivity extends BaseActivity {

    /**
     * One list object serves every load. It is cleared before each refill, so repeated loads
     * replace the songs rather than append to them.
     */
    private List<Song> songs = new ArrayList<>();
    private SongPickerAdapter songAdapter;
    private RecyclerView recyclerView;
    private BroadcastReceiver detectFileReceiver = new DetectFileReceiver(this);

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_song);
        // The receiver is registered once, unregistered at destroy, and listens only for the
        // DETECT_FILE action, so a library change made in the editor reloads the list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        // On API 33 and later a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app, and older
        // releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(detectFileReceiver, filter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(detectFileReceiver, filter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                List<String> permissions = new ArrayList<String>();
                // This check repeats the outer one, which already found the permission missing, so
                // the list here always holds exactly that one permission.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (permissions.size() > 0) {
                    // Request code 124 links this request to its case in
                    // onRequestPermissionsResult.
                    requestPermissions(permissions.toArray(new String[permissions.size()]),
                            124);
                    // Returning here leaves the screen without a toolbar or list until a grant
                    // arrives and calls loadSongs.
                    return;
                }
            } else {
                loadSongs();
            }
        } else {
            loadSongs();
        }
    }

    private void loadSongs() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.activity_choose_song));

        songs.clear();
        // Songs from the genre query with -1 come first, then every song from SongStore. The two
        // results are not merged, so a song returned by both sources appears twice.
        songs.addAll(SongLibrary.getInstance(this).getSongsByGenre(-1L));
        songs.addAll(SongStore.create(this).getAllSongs());

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        // A new adapter is built on each load over the same list instance and replaces the
        // previous one on the RecyclerView.
        songAdapter = new SongPickerAdapter(this, songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(songAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the background each time the screen returns to the foreground, not only at
        // creation.
        ActivityHelper.applyBackgroundTheme(this, findViewById(R.id.activity_choose_song));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreate before any early return, so the receiver is always
        // registered by the time this runs.
        unregisterReceiver(detectFileReceiver);
    }

    public static void reloadSongs(ChooseSongActivity activity) {
        activity.loadSongs();
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 124: {
                // Build a map of permission->result
                Map<String, Integer> permissionResults = new HashMap<String, Integer>();
                // Storage permission defaults to denied when it is not reported
                permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);

                // Fill in the map with all the actual results
                for (int i = 0; i < permissions.length; i++) {
                    // grantResults is read in step with permissions, one result per requested
                    // permission at the same index.
                    permissionResults.put(permissions[i], grantResults[i]);
                }

                // If the result arrays are empty or omit storage, as when the request was
                // interrupted, the default of denied set above applies, as for a denial.
                if (permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    loadSongs();
                } else {
                    // After a denial, a false rationale means the system will no longer show the
                    // prompt, so a dialog offers a route to settings through
                    // ChooseSongDialogClickListener. When the rationale is true, nothing is shown
                    // and the list stays unloaded, for example after a first plain denial.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // go to setting
                        new AlertDialog.Builder(this).setMessage(getString(R.string.open_app_grant_permission))
                                .setPositiveButton(getString(android.R.string.ok), new ChooseSongDialogClickListener(this))
                                .setNegativeButton(getString(android.R.string.cancel), null).
                                create().show();
                    }
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Opens this app's page in the system app settings, addressed by a package URI built from the
     * package name. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out of the back stack and
     * the recent tasks list.
     */
    public static void openAppSettings(ChooseSongActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivityForResult(intent, 1234);
    }

}
