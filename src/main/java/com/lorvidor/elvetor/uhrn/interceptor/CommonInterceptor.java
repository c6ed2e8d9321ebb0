/*
 * intercept receives a context, parameters, an action, two untyped callbacks and a source, and
 * returns without calling either callback.
 */
package com.lorvidor.elvetor.uhrn.interceptor;

import android.content.Context;
import org.json.JSONObject;

public class CommonInterceptor {
    public void intercept(Context context, JSONObject params, String action, Object success, Object fail, String source) {
    }
}
