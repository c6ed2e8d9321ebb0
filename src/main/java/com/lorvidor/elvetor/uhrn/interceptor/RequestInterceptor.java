/*
 * Same shape as CommonInterceptor but with React Native Callback types; intercept invokes neither
 * success nor fail, so a script waiting on one gets no reply.
 */
package com.lorvidor.elvetor.uhrn.interceptor;

import android.content.Context;
import com.facebook.react.bridge.Callback;
import org.json.JSONObject;

public class RequestInterceptor {
    public void intercept(Context context, JSONObject params, String action, Callback success, Callback fail, String source) {
    }
}
