// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.process.ipc.receiver;

import android.os.Bundle;

/** Handles a message that the other process sent to this receiver class. */
public abstract class IpcMessageReceiver {
    public abstract void handleMessage(Bundle bundle);
}
