// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.runtime;

import com.baidu.swan.apps.process.messaging.client.SwanMessagingClient;

/** The running mini app's launch; none runs here, so current() gives null. */
public class LaunchParams {
    private final SwanMessagingClient client = new SwanMessagingClient();

    public static LaunchParams current() {
        return null;
    }

    public SwanMessagingClient getMessagingClient() {
        return client;
    }
}
