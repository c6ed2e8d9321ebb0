package com.lorvidor.elvetor.uhrn.interceptor;

import android.content.Context;
import org.json.JSONObject;

public class CommonInterceptor {
    public void intercept(Context arg0, JSONObject arg1, String arg2, Object arg3, Object arg4, String arg5) {
    }
}
