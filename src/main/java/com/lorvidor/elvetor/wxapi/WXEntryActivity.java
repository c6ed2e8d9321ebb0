/*
 * Login entry points that take a Context, and a static setter that accepts a WxCallback.
 */
package com.lorvidor.elvetor.wxapi;

import android.content.Context;

public class WXEntryActivity {
    public void sendLoginRequest(Context arg0) {
    }

    public void login(Context arg0) {
    }

    public static Object setCallback(WxCallback arg0) {
        return null;
    }
}
