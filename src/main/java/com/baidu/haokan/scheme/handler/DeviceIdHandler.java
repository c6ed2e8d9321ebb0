/*
 * Sends the device identifier from NotchUtils.getIMEI to a web page, but only when the calling web
 * view activity's host matches an entry of the cloud-controlled white list kept in Preference. Any
 * other context leaves the host null, and that null is what gets checked against the list.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.NotchUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  * 描述:获取IMEI
 *
 */
public class DeviceIdHandler extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        // Only a page whose host is on the white list gets the identifier, as with DeviceInfoScheme.
        String host = null;
        if (context instanceof WebViewActivity) {
            host = ((WebViewActivity) context).mWebview.getHost();
        } else if (context instanceof SailorWebViewActivity) {
            host = ((SailorWebViewActivity) context).getWebViewState().getHost();
        }
        try {
            // The white list is stored as a JSON array string. If it fails to parse, control lands
            // in the catch below and no result is sent.
            JSONArray whiteList = new JSONArray(Preference.getWhiteListCloudControl());
            for (int i = 0; i < whiteList.length(); i++) {
                // The loop stops at the first matching entry, so at most one result is sent. With
                // no match, nothing is sent back at all.
                if (DeviceInfoScheme.matchesHost(whiteList.get(i).toString(), host)) {
                    JSONObject obj = new JSONObject();
                    addParam(obj, "identifier", NotchUtils.getIMEI(Application.get()));
                    sendResult(builder, 0, "成功", obj);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Returns true whether or not the identifier was sent.
        return true;
    }
}
