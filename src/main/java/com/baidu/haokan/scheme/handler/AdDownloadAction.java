package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdH5DownloadProxy;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * baidulazymelon://vendor/ad/download: an ad's H5 page asks for its app. The "params" value holds
 * the ad's download ("ad_download": url, package, label, ...), which the ad SDK's H5 download
 * proxy fetches. False when the link has no download url or the SDK refuses it.
 */
public class AdDownloadAction extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        String params = builder.getExtraValue("params");
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        try {
            AdDownload download = AdDownload.create(new JSONObject(params), 0);
            if (TextUtils.isEmpty(download.downloadUrl)) {
                return false;
            }
            return new AdH5DownloadProxy(context).startDownload(download);
        } catch (JSONException e) {
            return false;
        }
    }
}
