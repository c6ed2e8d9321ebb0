// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.process.ipc.callback.event;

import android.os.Bundle;

/** An answer from the other process. */
public class IpcEvent {
    public final Bundle data;

    public IpcEvent(Bundle data) {
        this.data = data;
    }
}
