/*
 * Sends the title-and-link text to the Weibo app. Unlike the QQ handlers, the media type is passed
 * in by the caller rather than fixed here.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.social.share.SocialShareHelper;

/**
 * Shares to Weibo through the Weibo app (NOT_INSTALLED_WEIBO_CODE without it).
 */
public class WeiboShareHandler extends AppShareHandler {
    public final String clientId;

    public WeiboShareHandler(Context context, String clientId, String mediaType) {
        super(context, mediaType, SocialShareHelper.PACKAGE_WEIBO, BaiduException.NOT_INSTALLED_WEIBO_CODE);
        this.clientId = clientId;
    }

    /**
     * The class keeps nothing between shares.
     */
    public static void clean() {
    }
}
