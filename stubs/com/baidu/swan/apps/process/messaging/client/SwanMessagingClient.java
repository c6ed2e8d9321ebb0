// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.process.messaging.client;

import android.os.Bundle;

import com.baidu.swan.apps.process.ipc.callback.event.IpcEvent;
import com.baidu.swan.apps.process.ipc.callback.listener.IpcEventListener;
import com.baidu.swan.apps.process.ipc.receiver.IpcMessageReceiver;

/**
 * Sends a message to a receiver class. The app runs in one process here, so the receiver is made
 * and handles the message at once; the listener hears an empty answer.
 */
public class SwanMessagingClient {
    public void sendMessage(Bundle bundle, Class<? extends IpcMessageReceiver> receiver, IpcEventListener listener) {
        try {
            receiver.newInstance().handleMessage(bundle);
        } catch (Exception e) {
            // no receiver: nothing handles it
        }
        if (listener != null) {
            listener.onEvent(new IpcEvent(new Bundle()));
        }
    }
}
