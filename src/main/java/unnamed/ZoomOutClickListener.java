/*
 * Zoom-out button of the ringtone editor, the counterpart of the zoom-in listener. The activity
 * stores its marker positions in waveform pixels, so they are read from the waveform again after
 * every zoom; otherwise they would still refer to the old scale.
 */
package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class ZoomOutClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ZoomOutClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        // Zooms out, then copies the waveform's rescaled start, end, length and offset into the
        // activity, followed by the zoom buttons and display refreshes.
        RingtoneEditActivity.getWaveform(activity).zoomOut();
        RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveform(activity).selectionStart);
        RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveform(activity).selectionEnd);
        RingtoneEditActivity.setMaxPos(activity, RingtoneEditActivity.getWaveform(activity).maxPos());
        RingtoneEditActivity.setOffset(activity, RingtoneEditActivity.getWaveform(activity).getOffset());
        // The offset goal is set to the offset just read, so both hold the same value after the
        // zoom.
        RingtoneEditActivity.assignOffsetGoal(activity, RingtoneEditActivity.getOffset(activity));
        RingtoneEditActivity.updateZoomButtons(activity);
        RingtoneEditActivity.updateDisplay(activity);
    }
}
