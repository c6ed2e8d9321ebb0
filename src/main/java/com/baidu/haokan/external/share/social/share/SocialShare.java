package com.baidu.haokan.external.share.social.share;

import android.content.Context;

import com.baidu.haokan.external.share.BaiduException;
import com.baidu.haokan.external.share.ShareCallback;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.core.ShareKeyStore;
import com.baidu.haokan.external.share.social.share.handler.ShareHandler2;
import com.baidu.haokan.external.share.social.share.handler.ShareHandlerFactory;

/**
 * The share SDK's entry: a ShareContent goes to the handler of its media type (which ShareManager
 * puts in the content's statistics app secret, or its share source), and the callback hears how it
 * went.
 */
public class SocialShare {
    public enum Theme {
        LIGHT,
        DARK
    }

    private static SocialShare instance;

    private final Context context;
    private Theme theme = Theme.LIGHT;

    private SocialShare(Context context) {
        this.context = context;
    }

    /**
     * The context given last is the one shares start from, so pass the Activity.
     */
    public static synchronized SocialShare getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new SocialShare(context);
        }
        return instance;
    }

    public void setTheme(Theme theme) {
        this.theme = theme == null ? Theme.LIGHT : theme;
    }

    public void share(ShareContent content, ShareCallback callback) {
        String mediaType = content.getStatisticsAppSecret();
        if (mediaType == null || mediaType.length() == 0) {
            mediaType = content.getShareSource();
        }
        ShareHandler2 handler;
        try {
            String clientId = ShareKeyStore.getInstance(context).getClientId(MediaType.BAIDU);
            handler = new ShareHandlerFactory(context, clientId.isEmpty() ? context.getPackageName() : clientId, theme)
                    .createHandler(mediaType);
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onError(new BaiduException(e));
            }
            return;
        }
        if (handler == null) {
            if (callback != null) {
                callback.onError(new BaiduException("no share handler for " + mediaType));
            }
            return;
        }
        handler.share(content, callback);
    }
}
