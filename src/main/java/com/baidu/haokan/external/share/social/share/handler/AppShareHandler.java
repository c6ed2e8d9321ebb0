package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.share.ShareContent;
import com.baidu.haokan.external.share.social.share.SocialShareHelper;

/**
 * Shares the content's text to one app by its package, or tells the callback the app is missing
 * with the given error code.
 */
public abstract class AppShareHandler extends BaseShareHandler {
    public final String packageName;
    public final int notInstalledCode;

    public AppShareHandler(Context context, String mediaType, String packageName, int notInstalledCode) {
        super(context, mediaType);
        this.packageName = packageName;
        this.notInstalledCode = notInstalledCode;
    }

    @Override
    public void share(ShareContent content, ShareCallback callback) {
        if (!SocialShareHelper.isAppInstalled(mContext, packageName)) {
            fail(callback, notInstalledCode, packageName + " not installed");
            return;
        }
        Intent intent = sendText(textOf(content));
        intent.setPackage(packageName);
        start(intent, callback);
    }
}
