// Stand-in for the maker's browser kernel helpers (com.baidu.browser.sailor.util), not served.
package com.baidu.browser.sailor.util;

public final class BdZeusUtil {
    private BdZeusUtil() {
    }

    /** Whether the maker's own kernel is loaded; here pages always run in the platform's engine. */
    public static boolean isWebkitLoaded() {
        return false;
    }
}
