/*
 * Progress callback handed to the save thread's file scan; it returns true for every fraction it
 * is given.
 */
package unnamed;

final class AlwaysContinueProgressListener implements ProgressListener {
    AlwaysContinueProgressListener(RingtoneSaveThread saveThread) {
        super();
    }

    @Override
    public final boolean onProgress(double fraction) {
        return true;
    }
}
