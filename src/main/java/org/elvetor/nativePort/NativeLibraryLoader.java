/*
 * Loads two native libraries by name on the first call to load, doing nothing on later calls.
 */
package org.elvetor.nativePort;

public class NativeLibraryLoader {
    /**
     * Becomes true on the first call and is never reset.
     */
    private static boolean mLibraryLoaded;

    public static void load() {
        if (mLibraryLoaded) {
            return;
        } else {
            mLibraryLoaded = true;
        }
        System.loadLibrary("shark");
        System.loadLibrary("filters");
    }
}
