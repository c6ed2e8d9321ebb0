/*
 * Answers the calling page with a JSON object holding the hid from KpiParams, using code 0 and a
 * success message, and always counts the scheme as handled.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.external.kpi.KpiParams;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

/**
 * 获取 hid.
 */
public class HidScheme extends BaseSchemeMatcher {
    public HidScheme() {
    }

    @Override
    public boolean handle(Context context, SchemeBuilder scheme) {
        JSONObject resObj = new JSONObject();
        addParam(resObj, "hid", KpiParams.getHid());
        sendResult(scheme, 0, "成功", resObj);
        return true;
    }
}
