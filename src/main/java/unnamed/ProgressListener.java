package unnamed;

/**
 * Told how far a sound file has been read; returning false stops the reading.
 */
public interface ProgressListener {
    /**
     * Return true to keep reading.
     */
    boolean onProgress(double fraction);
}
