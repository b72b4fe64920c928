package com.media.music.mp3player.download.player.music.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's screens with an action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
