// Stand-in for the runtime of the desugar build tool, which rewrote Throwable calls for old
// Android versions; only the member that the code calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
