/*
 * Answers a scheme request asking whether the package named in the pkgName extra is installed:
 * installCallback gets status 1 or 0 with a matching message, then the request itself is answered
 * as successful.
 */
package com.baidu.haokan.scheme.app;

import android.content.Context;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.AppUtils;

import org.json.JSONObject;

/**
 * 检查应用是否已安装。
 */
public class CheckInstalledScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        // Returns false only when context or builder is missing; every other path returns true.
        if (context == null || builder == null) {
            return false;
        }
        String pkgName = builder.getExtraValue("pkgName");
        try {
            boolean checkInstalledApp = AppUtils.checkInstalledApp(context, pkgName);
            dispatchCallback(builder, checkInstalledApp ? 1 : 0, checkInstalledApp ? "已经安装" : "未安装", new JSONObject(), "installCallback");
            sendResult(builder, 1, "成功", new JSONObject());
        } catch (Exception e) {
            sendResult(builder, 0, "解析失败，请检查参数是否正确", new JSONObject());
        }
        return true;
    }
}
