package unnamed;

import android.view.View;

import com.media.music.mp3player.download.player.music.activities.RingtoneEditActivity;

public final class DefaultClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public DefaultClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        // Applies the waveform's default selection, then copies its start, end and offsets into
        // the activity. The playback offset comes from the sample offset, followed by the layout
        // and display refreshes.
        RingtoneEditActivity.getWaveform(activity).selectDefault();
        RingtoneEditActivity.setStartMarker(activity, RingtoneEditActivity.getWaveform(activity).selectionStart);
        RingtoneEditActivity.setEndMarker(activity, RingtoneEditActivity.getWaveform(activity).selectionEnd);
        RingtoneEditActivity.setWaveformOffset(activity, RingtoneEditActivity.getWaveform(activity).getOffset());
        RingtoneEditActivity.setDisplayOffset(activity, RingtoneEditActivity.getWaveform(activity).displayOffset);
        RingtoneEditActivity.setPlaybackOffset(activity, RingtoneEditActivity.getSampleOffset(activity));
        RingtoneEditActivity.refreshLayout(activity);
        RingtoneEditActivity.refreshDisplay(activity);
    }
}
