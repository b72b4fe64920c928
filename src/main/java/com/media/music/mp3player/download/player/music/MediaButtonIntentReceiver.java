/*
 * Turns a headset hook press into a broadcast with the AUDIO_BECOMING_NOISY action. A static flag
 * debounces the presses: a press is forwarded only while the flag is true, the flag is cleared at
 * once, and a MediaButtonResetTask is posted to run 100 ms later. Other media keys are ignored,
 * and intents that are not media buttons are only logged.
 */
package com.media.music.mp3player.download.player.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import unnamed.MediaButtonResetTask;

public class
MediaButtonIntentReceiver extends BroadcastReceiver
{
    /**
     * The flag is static so that it persists across receiver instances, since each broadcast may
     * be handled by a new object.
     */
    private static boolean readyForKey = true;

    /**
     * Sets the flag to true and returns true; the argument is not read.
     */
    public static boolean setReadyForKey(boolean readyForKey) {
        MediaButtonIntentReceiver.readyForKey = true;
        return true;
    }

    @Override
     public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Log.i("MediaButtonIntentReceiver", action.toString() + " happended");
        if (Intent.ACTION_MEDIA_BUTTON.equals(action))
        {
            KeyEvent mKey = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if(mKey != null)
            {
                if(mKey.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK )
                {
                    if(readyForKey == true)
                    {
                        readyForKey = false;//prevent to operate high speed
                        Intent i = new Intent();
                        i.setAction("com.music.mp3player.musicplayer.AUDIO_BECOMING_NOISY");
                        context.sendBroadcast(i);

                        //reset key
                        Handler handler = new Handler();
                        // The Handler binds to the thread running onReceive. A second press 50 ms
                        // after the first finds the flag still false and is dropped, while one 150
                        // ms later is forwarded.
                        handler.postDelayed(new MediaButtonResetTask(this), 100);
                    }
                }
            }
        }else
        {
            Log.i("MediaButtonIntentReceiver", "no media button information");
        }
    }
}
