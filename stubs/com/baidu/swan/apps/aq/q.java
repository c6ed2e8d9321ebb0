// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.aq;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background executor for I/O work. */
public final class q {
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "swan-io");
        t.setDaemon(true);
        return t;
    });

    private q() {
    }

    public static void postOnIO(Runnable task, String name) {
        if (task != null) {
            IO.execute(task);
        }
    }
}
