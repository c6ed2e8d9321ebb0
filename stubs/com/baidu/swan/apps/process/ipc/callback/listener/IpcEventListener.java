// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.process.ipc.callback.listener;

import com.baidu.swan.apps.process.ipc.callback.event.IpcEvent;

/** Hears the answer to a message sent to the other process. */
public interface IpcEventListener {
    boolean isTimeoutEnabled();

    void onEvent(IpcEvent event);

    long getTimeoutMillis();
}
