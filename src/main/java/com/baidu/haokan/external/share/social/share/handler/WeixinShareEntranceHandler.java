/*
 * Reads WeChat's app id from the key store on each share and hands the share to a fresh
 * WeixinSessionHandler. The message, the checks and the callback outcome all come from that
 * handler.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;

import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.core.ShareKeyStore;
import com.baidu.haokan.external.share.social.share.ShareContent;
import com.baidu.haokan.external.share.social.share.SocialShare;

/**
 * "WeChat" without saying where: the content's scene type picks moments (1) or a chat (others).
 */
public class WeixinShareEntranceHandler implements ShareHandler2 {
    public Context mContext;
    public SocialShare.Theme theme;

    public WeixinShareEntranceHandler(Context context, SocialShare.Theme theme) {
        mContext = context;
        this.theme = theme;
    }

    @Override
    public void share(ShareContent content, ShareCallback callback) {
        String appId = ShareKeyStore.getInstance(mContext).getClientId(MediaType.WEIXIN);
        // Only scene type 1 selects moments. 0, 2 or any other value sends to a chat.
        new WeixinSessionHandler(mContext, appId, content.getSceneType() == 1).share(content, callback);
    }
}
