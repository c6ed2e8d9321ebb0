package com.baidu.adsdk.sdkpackage.entity;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A statistics report to the ad network: the material's report url with its macros
 * (__NAME__) replaced by this report's values. buildUrl() makes the url that getUrl() gives.
 */
public abstract class BaseGdtStatisticsReq {
    protected final String templateUrl;
    private String url;

    protected BaseGdtStatisticsReq(String templateUrl) {
        this.templateUrl = templateUrl == null ? "" : templateUrl;
        this.url = this.templateUrl;
    }

    /** Each macro name and its value, in pairs. */
    protected abstract String[] macros();

    public void buildUrl() {
        String built = templateUrl;
        String[] pairs = macros();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            built = built.replace("__" + pairs[i] + "__", Uri.encode(pairs[i + 1] == null ? "" : pairs[i + 1]));
        }
        url = built;
    }

    public String getUrl() {
        return url;
    }

    /** The viewid parameter of the report url, or "" when it has none. */
    public String getViewId() {
        if (TextUtils.isEmpty(templateUrl)) {
            return "";
        }
        String viewId = Uri.parse(templateUrl).getQueryParameter("viewid");
        return viewId == null ? "" : viewId;
    }
}
