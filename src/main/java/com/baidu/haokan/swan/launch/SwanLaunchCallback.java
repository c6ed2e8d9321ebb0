/*
 * Reacts to a mini-program launch event by reading a JSON string stored under "extraData" in a
 * Bundle taken from the launch info. If that JSON holds a non-empty "backScheme", it opens the
 * scheme through SchemeLauncher. Only a(...) does any work; the other three interface methods are
 * empty. A null info, a null bundle, an empty string or an empty scheme is logged and ends
 * processing.
 */
package com.baidu.haokan.swan.launch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.adaptation.a.ad;
import com.baidu.swan.apps.v.c.b;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanLaunchCallback implements ad {

    @Override
    public void a(SwanAppActivity swanAppActivity, int state, b info) {
        // state is not used, and the activity serves as the context for the later startActivity.
        handleLaunchInfo(swanAppActivity, info);
    }

    @Override
    public void aUC() {

    }

    @Override
    public void aUD() {

    }

    @Override
    public void aUE() {

    }

    private void handleLaunchInfo(Context context, b launchInfo) {
        if (launchInfo != null) {
            Bundle extraData = launchInfo.bEO();
            if (extraData != null) {
                String extraDataObj = extraData.getString("extraData");
                // TextUtils.isEmpty treats null and "" alike.
                if (!TextUtils.isEmpty(extraDataObj)) {
                    LogUtils.d("SwanHostImpl", "extraDataObj: " + extraDataObj);
                    try {
                        JSONObject dataObj = new JSONObject(extraDataObj);
                        // optString returns "" when the key is absent, so a missing backScheme
                        // falls into the else branch.
                        String scheme = dataObj.optString("backScheme");
                        if (!TextUtils.isEmpty(scheme)) {
                            LogUtils.d("SwanHostImpl", "scheme: " + scheme);
                            openScheme(context, scheme);
                        } else {
                            LogUtils.d("SwanHostImpl", "scheme == null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.d("SwanHostImpl", "extraDataObj == null");
                }
            } else {
                LogUtils.d("SwanHostImpl", "extraData == null");
            }
        } else {
            LogUtils.d("SwanHostImpl", "launchInfo == null");
        }
    }

    private void openScheme(Context context, String scheme) {
        SchemeLauncher.openScheme(context, scheme);
    }
}
