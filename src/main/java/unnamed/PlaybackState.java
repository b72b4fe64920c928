package unnamed;

/**
 * State of the cutter's preview playback: the preview seek bar and, for the edit modes that join
 * two parts of the file, which part is playing and where the second part begins on the bar (ms).
 */
public final class PlaybackState {
    public boolean progressEnabled;
    public boolean continuePastEnd;
    public boolean offsetApplied;
    public boolean seekEnabled;
    public boolean firstSegment;
    public boolean inSecondSegment;
    /**
     * Both fields are zero until set. splitPoint is where the second part begins on the bar, in
     * milliseconds.
     */
    public int progressOffset;
    public int splitPoint;
}
