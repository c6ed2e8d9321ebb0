/*
 * Builds the share handler that matches a media type string, using platform credentials read once
 * from ShareKeyStore when the factory is constructed. The constructor checks the context and
 * client id, then caches the Weixin, QQ (id and secret) and Sina Weibo values. createHandler maps
 * the string through MediaType.fromString and picks a handler class for each case. It throws
 * IllegalArgumentException when a platform that needs a client id has none cached. The static
 * clean forwards to the static clean methods of six handler classes.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.share.common.util.Validator;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.core.ShareKeyStore;
import com.baidu.haokan.external.share.social.share.SocialShare;

public class ShareHandlerFactory {

    public Context mContext;
    public String mClientId;
    /**
     * These platform credentials are copied once in the constructor, so keys stored in
     * ShareKeyStore later do not reach an existing factory unless these public fields are
     * reassigned.
     */
    public String weixinClientId;
    public String qqClientId;
    public String qqClientSecret;
    public String sinaClientId;
    /**
     * Only the WEIXIN entrance handler receives this theme.
     */
    public SocialShare.Theme theme;

    public ShareHandlerFactory(Context context, String clientId, SocialShare.Theme theme) {
        Validator.notNull(context, "context");
        Validator.notNullOrEmpty(clientId, "clientId");

        mContext = context;
        mClientId = clientId;
        weixinClientId = ShareKeyStore.getInstance(context).getClientId(MediaType.WEIXIN);
        qqClientId = ShareKeyStore.getInstance(context).getClientId(MediaType.QQFRIEND);
        qqClientSecret = ShareKeyStore.getInstance(context).getClientSecret(MediaType.QQFRIEND);
        sinaClientId = ShareKeyStore.getInstance(context).getClientId(MediaType.SINAWEIBO);
        this.theme = theme;
    }

    /**
     * Returns a new handler on every call, or null for CUSTOM1 through CUSTOM5, so callers must
     * handle a null result.
     */
    public ShareHandler2 createHandler(String mediaType) {
        MediaType enumMediaType = MediaType.fromString(mediaType);
        ShareHandler2 ret = null;
        switch (enumMediaType) {
            case SINAWEIBO:
                if (TextUtils.isEmpty(sinaClientId)) {
                    throw new IllegalArgumentException("no client_id provided for SinaWeibo");
                }
                ret = new WeiboShareHandler(mContext, sinaClientId, mediaType);
                break;
            // Both Weixin targets use one handler class, and the boolean picks the target:
            // WEIXIN_TIMELINE passes true and WEIXIN_FRIEND passes false.
            case WEIXIN_FRIEND:
            case WEIXIN_TIMELINE:
                if (TextUtils.isEmpty(weixinClientId)) {
                    throw new IllegalArgumentException("no client_id provided for weixin");
                }
                ret = new WeixinSessionHandler(mContext, weixinClientId,
                        enumMediaType == MediaType.WEIXIN_TIMELINE);
                break;
            case BDFRIEND:
                ret = new ShareHandler(mContext);
                break;
            // The WEIXIN entrance handler takes the theme and needs no client id check, unlike the
            // two Weixin session cases above.
            case WEIXIN:
                ret = new WeixinShareEntranceHandler(mContext, theme);
                break;
            case QQFRIEND:
                if (TextUtils.isEmpty(qqClientId)) {
                    throw new IllegalArgumentException("no client_id provided for QQ");
                }
                ret = new QQFriendHandler(mContext, qqClientId, qqClientSecret);
                break;
            // QZone reuses the QQ credentials and the same check. Only the id is checked, so an
            // empty secret still reaches the handler.
            case QZONE:
                if (TextUtils.isEmpty(qqClientId)) {
                    throw new IllegalArgumentException("no client_id provided for QQ");
                }
                ret = new QZoneShareHandler(mContext, qqClientId, qqClientSecret);
                break;
            // These types share BaseShareHandler and receive the raw mediaType string rather than
            // the enum.
            case SMS:
            case EMAIL:
            case TIEBA:
            case OTHERS:
            case BAIDUHI:
            case QRCODE:
                ret = new BaseShareHandler(mContext, mediaType);
                break;
            case BATCHSHARE:
                // Batch sharing gets the factory's own client id instead of a platform credential.
                ret = new BatchShareHandler(mContext, mClientId, null);
                break;
            case CUSTOM1:
            case CUSTOM2:
            case CUSTOM3:
            case CUSTOM4:
            case CUSTOM5:
                // custom media types have no built-in handler
                break;
            case COPYLINK:
                ret = new CopyLinkHandler(mContext);
                break;
            case SCREENSHOT:
                ret = new DrawingCacheShareHandler(mContext);
                break;
            // Catches every enum value without an explicit case and passes the parsed enum to
            // DefaultShareHandler.
            default:
                ret = new DefaultShareHandler(mContext, mClientId, enumMediaType);
                break;
        }
        return ret;
    }

    /**
     * Static and independent of any factory instance. Handlers without a clean call here, such as
     * CopyLinkHandler or DefaultShareHandler, keep whatever static state they hold.
     */
    public static void clean() {
        WeixinSessionHandler.clean();
        QZoneShareHandler.clean();
        QQFriendHandler.clean();
        BaseShareHandler.clean();
        ShareHandler.clean();
        WeiboShareHandler.clean();
    }
}
