package com.baidu.haokan.external.share.social.core;

import android.content.Context;
import android.os.Build;

import com.baidu.haokan.external.share.common.net.http.RequestParams2;

/**
 * The base of the share SDK's managers: the context and the client id they act for, and the
 * parameters every request of theirs carries.
 */
public class ShareManagerBase {
    public Context mContext;
    public String mClientId;

    public ShareManagerBase(Context context, String clientId) {
        mContext = context.getApplicationContext();
        mClientId = clientId;
    }

    public void addCommonParams(Context context, RequestParams2 params) {
        params.put("client_id", mClientId);
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("package", context.getPackageName());
    }
}
