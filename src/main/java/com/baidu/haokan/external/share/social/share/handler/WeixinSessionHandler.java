/*
 * Each share builds a fresh WeChat SDK request: an api object for the app id, an installed check,
 * registration, then a message sent to the chat or moments scene chosen by timeline. The message
 * carries a title, a description and an optional thumbnail. The callback's outcome follows the
 * return of sendReq, which tells only whether the request was handed over, not whether the user
 * went on to send it.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.share.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to a WeChat chat or to the WeChat moments through the WeChat SDK: a link as a web page,
 * otherwise the text. Without WeChat the callback hears NOT_INSTALLED_WEIXIN_CODE; once WeChat has
 * taken the message, onComplete.
 */
public class WeixinSessionHandler implements ShareHandler2 {
    /**
     * 32 * 1024 = 32768 bytes. A larger thumbnail is dropped rather than shrunk.
     */
    public static final int THUMB_MAX_BYTES = 32 * 1024;

    public Context mContext;
    public String appId;
    public boolean timeline;

    public WeixinSessionHandler(Context context, String appId, boolean timeline) {
        mContext = context;
        this.appId = appId;
        this.timeline = timeline;
    }

    @Override
    public void share(ShareContent content, ShareCallback callback) {
        // The last argument turns on the SDK's signature check. The api object is made anew on
        // every share.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, true);
        if (!api.isWXAppInstalled()) {
            BaseShareHandler.fail(callback, BaiduException.NOT_INSTALLED_WEIXIN_CODE, "weixin not installed");
            return;
        }
        // Registration with the app id comes before sendReq so WeChat accepts the request as
        // coming from this app.
        api.registerApp(appId);
        WXMediaMessage message;
        // A link takes priority. With a link present, the text fields only fill the description
        // below.
        if (!TextUtils.isEmpty(content.getLinkUrl())) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = content.getLinkUrl();
            message = new WXMediaMessage(page);
        } else {
            WXTextObject text = new WXTextObject();
            // The WeChat-specific text is preferred, and the general content is used when it is
            // empty.
            text.text = TextUtils.isEmpty(content.getWeixinContent()) ? content.getContent() : content.getWeixinContent();
            message = new WXMediaMessage(text);
        }
        message.title = content.getTitle();
        message.description = content.getContent();
        byte[] thumb = content.getThumbData();
        // A null thumbnail, or one of 40000 bytes (over the 32768 limit), leaves the message
        // without one.
        if (thumb != null && thumb.length <= THUMB_MAX_BYTES) {
            message.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction tag.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            BaseShareHandler.fail(callback, BaiduException.DEFAULT_ERROR_CODE, "weixin refused the message");
        }
    }

    public static void clean() {
    }
}
