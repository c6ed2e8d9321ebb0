/*
 * Same as the QQ friend handler but under the Qzone media type. The text goes straight to the QQ
 * app, with QQ's not-installed code when it is missing.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.share.SocialShareHelper;

/**
 * Shares to QQ's Qzone through the QQ app (NOT_INSTALLED_QQ_CODE without it).
 */
public class QZoneShareHandler extends AppShareHandler {
    public final String clientId;
    public final String clientSecret;

    public QZoneShareHandler(Context context, String clientId, String clientSecret) {
        super(context, MediaType.QZONE.toString(), SocialShareHelper.PACKAGE_QQ, BaiduException.NOT_INSTALLED_QQ_CODE);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * The class keeps nothing between shares, so there is nothing to drop here.
     */
    public static void clean() {
    }
}
