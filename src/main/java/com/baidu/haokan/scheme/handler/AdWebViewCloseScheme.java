/*
 * Closes the hosting ad landing page when a request's params JSON carries a tabid; the handler
 * reports the scheme as handled on every path.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.ad.web.AdWebViewActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 关闭落地页scheme
 */
public class AdWebViewCloseScheme extends BaseSchemeMatcher {


    @Override
    public boolean handle(Context ctx, SchemeBuilder scheme) {
        String data = scheme.getExtraValue("params");
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Without tabid the page stays open. If params is not valid JSON, the exception is
            // only printed and the page is still closed below.
            if (!jsonObject.has("tabid")) {
                return true;
            }
            jsonObject.optString("tabid");
            jsonObject.optString("nid");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ctx instanceof AdWebViewActivity) {
            AdWebViewActivity adWebViewActivity = (AdWebViewActivity) ctx;
            if(adWebViewActivity.isFinishing()){
                return true;
            }
            adWebViewActivity.finish();
        }
        return true;
    }
}
