/*
 * Posted by FileLoaderThread after a successful load, so that onSoundFileLoaded runs on the
 * handler's thread.
 */
package unnamed;

final class FinishLoadRunnable implements Runnable {
    private FileLoaderThread owner;

    FinishLoadRunnable(FileLoaderThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.onSoundFileLoaded(owner.activity);
    }
}
