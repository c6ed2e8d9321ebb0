// Stand-in for the maker's long-connection SDK (com.baidu.lcp.sdk), which no registry serves: a
// push channel is not rebuilt. Called members only.
package com.baidu.lcp.sdk.client;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Opens the long connection. There is no server here: the connection counts as up at once, and
 * the SDK's local broadcast tells the app so (state 0), as the real client does when it connects.
 */
public class LcpClient {
    public static final String ACTION_CONNECT_STATE = "com.baidu.lcp.sdk.broadcast";
    public static final String EXTRA_CONNECT_STATE = "com.baidu.lcp.sdk.connect.state";

    private static volatile String sAppId;
    private static volatile String sCuid;

    public static void connect(Context context, String appId, String cuid, int activityCount) {
        sAppId = appId;
        sCuid = cuid;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CONNECT_STATE);
        intent.putExtra(EXTRA_CONNECT_STATE, 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
