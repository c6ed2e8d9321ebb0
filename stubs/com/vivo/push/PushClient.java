// Stands in for vivo push, a push service that is not rebuilt: there is no vivo push service on
// this device, so turning push on reports a failure state and there is no registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state turnOnPush reports when the push service is not there. */
    public static final int STATE_UNAVAILABLE = 101;

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_UNAVAILABLE);
        }
    }

    public String getRegId() {
        return null;
    }
}
