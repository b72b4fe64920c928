/*
 * Posted by FileLoaderThread when decoding returns null, it shows the extension message under the
 * "UnsupportedExtension" tag with a new, empty Exception.
 */
package unnamed;

final class UnsupportedExtensionRunnable implements Runnable {
    private FileLoaderThread owner;
    private String message;

    UnsupportedExtensionRunnable(FileLoaderThread owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.activity.showErrorAndExit(owner.activity, "UnsupportedExtension", this.message, new Exception());
    }
}
