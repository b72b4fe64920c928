package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class ResetClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ResetClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        // The activity's markers and offsets are read from the waveform after the reset, so they
        // take the reset values. The playback offset is then derived from getSampleOffset, and the
        // layout and display are redrawn.
        RingtoneEditActivity.getWaveform(activity).resetSelection();
        RingtoneEditActivity.setStartMarker(activity, RingtoneEditActivity.getWaveform(activity).selectionStart);
        RingtoneEditActivity.setEndMarker(activity, RingtoneEditActivity.getWaveform(activity).selectionEnd);
        RingtoneEditActivity.setWaveformOffset(activity, RingtoneEditActivity.getWaveform(activity).getOffset());
        RingtoneEditActivity.setDisplayOffset(activity, RingtoneEditActivity.getWaveform(activity).displayOffset);
        RingtoneEditActivity.setPlaybackOffset(activity, RingtoneEditActivity.getSampleOffset(activity));
        RingtoneEditActivity.refreshLayout(activity);
        RingtoneEditActivity.refreshDisplay(activity);
    }
}
