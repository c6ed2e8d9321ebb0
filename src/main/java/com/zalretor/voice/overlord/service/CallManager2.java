package com.zalretor.voice.overlord.service;

import android.content.Context;

import com.zalretor.android.lib.AppManger;

/**
 * Keeps the hotline's background call service in step with the user: refresh starts it when the
 * user may take calls (signed in, hotline open, and switched on in the settings), release stops it.
 */
public final class CallManager2 {
    private static final CallManager2 INSTANCE = new CallManager2();

    private CallManager2() {
    }

    public static CallManager2 getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AppManger.getInstance().getApp();
    }

    public void refresh() {
        CallService.startIfEnabled(context());
    }

    /** After the user switched taking calls on or off: starts or stops the service to match. */
    public void refreshOnlineState() {
        Context context = context();
        if (CallService.isEnabled(context)) {
            CallService.startIfEnabled(context);
        } else {
            release();
        }
    }

    public void release() {
        CallService.stop(context());
    }
}
