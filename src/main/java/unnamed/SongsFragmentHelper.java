/*
 * Has no fields or methods; the constructor keeps nothing of its argument.
 */
package unnamed;

final class SongsFragmentHelper {
	SongsFragmentHelper(FolderBrowserFragment fragment) {
	}

}
