package com.lorvidor.elvetor.uhrn.interceptor;

import android.content.Context;
import com.facebook.react.bridge.Callback;
import org.json.JSONObject;

public class RequestInterceptor {
    public void intercept(Context arg0, JSONObject arg1, String arg2, Callback arg3, Callback arg4, String arg5) {
    }
}
