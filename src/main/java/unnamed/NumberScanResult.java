package unnamed;

/**
 * Where the number being scanned in path data ends, and whether a minus or a second dot ended it.
 */
final class NumberScanResult {
    /**
     * The index in the path data where the scanned number stops.
     */
    int endPosition;
    boolean endsWithNegativeOrDot;
}
