/*
 * Single-method callback that receives an Activity, a string map and a from string.
 */
package com.lorvidor.elvetor.wxapi;

import android.app.Activity;
import java.util.HashMap;

public interface WxCallback {
    void onCallback(Activity activity, HashMap<String, String> params, String from);
}
