/*
 * Records a pairing of package name to deeplink URL with DownloadHelper, read from the JSON in the
 * params extra. Returning false marks the request as rejected, which happens for null arguments,
 * malformed JSON, a missing key or an empty value. True is returned only after the pairing is
 * stored.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fc.sdk.download.DownloadHelper;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc DeeplinkInstall
 * @scheme  DeeplinkInstall
 */
public class DeeplinkInstallScheme extends BaseSchemeMatcher {


    @Override
    public boolean handle(Context ctx, SchemeBuilder scheme) {
        if (ctx == null || scheme == null) {
            return false;
        }
        String data = scheme.getExtraValue("params");
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Both keys must be present and non-empty. For example, a packageName of "" alongside
            // a valid deeplinkUrl passes the has check but fails the emptiness check, so it
            // returns false.
            if (jsonObject.has("packageName") && jsonObject.has("deeplinkUrl")) {
                String packageName = jsonObject.getString("packageName");
                String deeplinkUrl = jsonObject.getString("deeplinkUrl");
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(deeplinkUrl)) {
                    DownloadHelper.putPath(packageName, deeplinkUrl);

                } else{
                    return false;
                }
            }else{
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
