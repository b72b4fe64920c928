package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

/**
 * Zoom-in button of the ringtone editor; it keeps the activity's copy of the markers and offset in
 * step with the waveform.
 */
public final class ZoomInClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ZoomInClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        // Zooms in. The activity's markers, length and offset are read from the waveform after the
        // zoom, so they take the rescaled values; then the zoom buttons and display are redrawn.
        RingtoneEditActivity.getWaveform(activity).zoomIn();
        RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveform(activity).selectionStart);
        RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveform(activity).selectionEnd);
        RingtoneEditActivity.setMaxPos(activity, RingtoneEditActivity.getWaveform(activity).maxPos());
        RingtoneEditActivity.setOffset(activity, RingtoneEditActivity.getWaveform(activity).getOffset());
        // The goal is set to the current offset, so no scroll target from before the zoom remains.
        RingtoneEditActivity.assignOffsetGoal(activity, RingtoneEditActivity.getOffset(activity));
        RingtoneEditActivity.updateZoomButtons(activity);
        RingtoneEditActivity.updateDisplay(activity);
    }
}
