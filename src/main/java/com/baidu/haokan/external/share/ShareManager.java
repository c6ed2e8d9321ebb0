/*
 * Static entry points that open share panels and send a ShareEntity to WeChat friends or timeline,
 * QQ, QZone, Weibo, Baidu Hi, the system chooser or the clipboard, together with the statistics
 * logging around those actions. Panel methods build a ShareMorePopupView, SharePopupViewLandscape
 * or BottomMorePopupView inside a ShareDialog and route its buttons through a ShareActionListener
 * to the shareTo* methods. Each platform shareTo* method checks for a link and funnels into share.
 * share picks systemShare, only for WeChat timeline with a preference switch on, or normalShare.
 * normalShare hands Weibo to convertLink for link shortening, and every other channel, through
 * createShareContent, to SocialShare with a SocialShareCallback that reports to an
 * OnShareResultListener and calls shareComplete on success. The ShareEntity is shared mutable
 * state: several paths overwrite its vid, tab, tag, title, summary, type, mLinkUrl, mLongUrl or
 * mExtImageUrl before or during a share.
 */
package com.baidu.haokan.external.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.crius.R;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.dislike.DislikeMenu;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.setting.ToastErrorHandler;
import com.baidu.haokan.app.feature.setting.ToastErrorPrefs;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.external.share.common.net.image.ImageLoader;
import com.baidu.haokan.external.share.common.util.Utils;
import com.baidu.haokan.external.share.order.ShareOrderHelper;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.share.ShareContent;
import com.baidu.haokan.external.share.social.share.SocialShare;
import com.baidu.haokan.external.share.social.share.SocialShareHelper;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.BottomMorePopupView;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.minivideo.plugin.publisher.DynamicForwardBean;
import com.baidu.minivideo.plugin.publisher.PublisherPlugin;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PackageUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.searchbox.live.interfaces.service.ShareService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareManager {
    public static final String TAG = "ShareManager";

    /**
     * Channel codes matched by show(Context, ShareEntity, String, OnShareResultListener). An empty
     * type is turned into SHARE_TYPE_UNKNOWN, and any code without a case, such as
     * SHARE_TYPE_UNKNOWN or SHARE_TYPE_QQWEIBO, opens the share panel instead of sharing directly.
     */
    public static final String SHARE_TYPE_UNKNOWN = "0";

    public static final String SHARE_TYPE_SINAWEIBO = "1";

    public static final String SHARE_TYPE_WECHAT = "2";

    public static final String SHARE_TYPE_WECHATTIMELINE = "3";

    public static final String SHARE_TYPE_QQWEIBO = "4";

    public static final String SHARE_TYPE_QQ = "5";

    public static final String SHARE_TYPE_QZONE = "6";

    public static final String SHARE_TYPE_HI = "7";

    /**
     * Codes handed to ShareTypeListener.onShareSelected to say which button was picked. They
     * overlap numerically with the result codes below (SHARE_WEIXIN_TIMELINE and SHARE_SCCUESS are
     * both 1, SHARE_WEIXIN and SHARE_CANCEL both 0), so the two kinds of code must be kept apart
     * by the listener they travel through.
     */
    public static final int SHARE_WEIXIN = 0;

    public static final int SHARE_WEIXIN_TIMELINE = 1;

    public static final int SHARE_WEIBO = 2;

    /**
     * Reported through ShareTypeListener when the system-share tool is chosen in a panel, right
     * before shareToMore opens the chooser.
     */
    public static final int SHOW_SHARE_POP = 4;

    public static final int SHOW_SHARE_POP_WITHOUT_BOTTOM = 5;

    /**
     * Result codes delivered to OnShareResultListener.onResult. SocialShareCallback sends all
     * three, and normalShare also sends the literal 0 (SHARE_CANCEL's value) right after
     * dispatching a share.
     */
    public static final int SHARE_SCCUESS = 1;

    public static final int SHARE_FAIL = 2;

    public static final int SHARE_CANCEL = 0;

    public static final int SHARE_QQ = 3;

    public static final int SHARE_HI = 6;

    /* QQ空间 */
    public static final int SHARE_QQZONE = 7;

    public static final String MEDIA_OBJECT_TYPE_UNKNOWN = "0";

    public static final String MEDIA_OBJECT_TYPE_TEXT = "1";

    public static final String MEDIA_OBJECT_TYPE_IMAGE = "2";

    public static final String MEDIA_OBJECT_TYPE_MUSIC = "3";

    public static final String MEDIA_OBJECT_TYPE_FILE = "4";

    public static final String MEDIA_OBJECT_TYPE_URL = "5";

    public static final String MEDIA_OBJECT_TYPE_VIDEO = "6";

    /**
     * Adapter from SocialShare's ShareCallback to this file's reporting: each outcome becomes a
     * SHARE_SCCUESS, SHARE_FAIL or SHARE_CANCEL call on resultListener, and success also calls
     * shareComplete. normalShare and createWbShareListener fill all fields through the setters
     * right after construction and before handing the callback to SocialShare. resultListener may
     * stay null, and every callback checks it before use.
     */
    private static class SocialShareCallback implements ShareCallback {
        public OnShareResultListener resultListener;

        public Context mContext;

        public ShareEntity mShareEntity;

        /**
         * MediaType string of the channel. It is compared with MediaType constants to swallow
         * email cancels and to pass haokanMore false for WeChat completions.
         */
        public String shareType;

        public SocialShareCallback(Context ctx) {
            mContext = ctx;
        }

        public void setShareEntity(ShareEntity entity) {
            mShareEntity = entity;
        }

        public void setResultListener(OnShareResultListener listener) {
            resultListener = listener;
        }

        public void setShareType(String type) {
            shareType = type;
        }

        /**
         * A cancel on the email channel is ignored entirely: no toast and no listener call, so the
         * caller never hears about it. Every other channel toasts share_cancel and reports
         * SHARE_CANCEL.
         */
        @Override
        public void onCancel() {
            if (!MediaType.EMAIL.toString().equals(shareType)) {
                MToast.showToastMessage(com.lorvidor.elvetor.R.string.share_cancel);
                if (resultListener != null) {
                    resultListener.onResult(SHARE_CANCEL, "");
                }
            }
        }

        /**
         * Success without a payload: the listener is told first, then shareComplete runs with
         * haokanMore true.
         */
        @Override
        public void onComplete() {
            if (resultListener != null) {
                resultListener.onResult(SHARE_SCCUESS, "");
            }
            shareComplete(mContext, mShareEntity, true);
        }

        /**
         * For the payload variant the haokanMore flag depends on the channel. Example: shareType
         * WEIXIN_FRIEND or WEIXIN_TIMELINE gives isShareToWeixin true and so haokanMore false,
         * while QQFRIEND gives haokanMore true.
         */
        @Override
        public void onComplete(JSONObject values) {
            if (resultListener != null) {
                resultListener.onResult(SHARE_SCCUESS, "");
            }
            boolean isShareToWeixin =
                    MediaType.WEIXIN_TIMELINE.toString().equals(shareType) || MediaType.WEIXIN_FRIEND.toString().equals(shareType);
            shareComplete(mContext, mShareEntity,!isShareToWeixin);
        }

        /**
         * Array-result success is treated like onComplete(): SHARE_SCCUESS, then shareComplete
         * with true.
         */
        @Override
        public void onResult2(JSONArray array) {
            if (resultListener != null) {
                resultListener.onResult(SHARE_SCCUESS, "");
            }
            shareComplete(mContext, mShareEntity, true);
        }

        /**
         * Codes -2, -3, -4 and -5 each show one fixed toast (the not_installed_weixin,
         * not_installed_baiduhi, not_installed_qq and not_installed_weibo resources in that order)
         * with a duration argument of 0. Any other code shows the tip and link stored in
         * ToastErrorPrefs for 2500 ms with the exception message, or "" when that message is
         * empty. Every code then reports SHARE_FAIL.
         */
        @Override
        public void onError(BaiduException e) {
            if (e.getErrorCode() == -2) {
                MToast.showToastMessage(com.lorvidor.elvetor.R.string.not_installed_weixin, 0);
            } else if (e.getErrorCode() == -3) {
                MToast.showToastMessage(com.lorvidor.elvetor.R.string.not_installed_baiduhi, 0);
            } else if (e.getErrorCode() == -4) {
                MToast.showToastMessage(com.lorvidor.elvetor.R.string.not_installed_qq, 0);
            } else if (e.getErrorCode() == -5) {
                MToast.showToastMessage(com.lorvidor.elvetor.R.string.not_installed_weibo, 0);
            } else {
                final String shareTip = ToastErrorPrefs.getShareTip();
                final String shareUrl = ToastErrorPrefs.getShareUrl();
                String msg = e.getMessage();
                if (e != null) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        msg = e.getMessage();
                    } else {
                        msg = "";
                    }
                }
                ToastErrorHandler.getInstance().showTipToast(msg, shareTip, shareUrl, "share", "-1", true, 2500);
            }
            if (resultListener != null) {
                resultListener.onResult(SHARE_FAIL, "");
            }
        }
    }

    /**
     * Receives the bitmap from fetchImg, loaded by HaokanGlide or decoded from the app_icon
     * drawable.
     */
    interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Simplest panel entry. With no anchor view, the full show overload falls back to the
     * Activity's content view; byDefaultView is true, so empty tab and tag get defaults, and
     * useToSystemWb is true.
     */
    public static void show(Context context, ShareEntity entity) {
        show(context, null, entity, null, "", "", ShareMorePopupView.MODE_NONE, "", null, null, true, false, true, null);
    }

    /**
     * Same as above but anchored to targetView when it is non-null.
     */
    public static void show(Context context, ShareEntity entity, View targetView) {
        show(context, targetView, entity, null, "", "", ShareMorePopupView.MODE_NONE, "", null, null, true, false, true, null);
    }

    /**
     * Delegates to the ten-argument overload, which passes byDefaultView false, haveFavorite false
     * and useToSystemWb true; source only feeds the click logs.
     */
    public static void show(Context context, View targetView, ShareEntity entity) {
        show(context, targetView, entity, null, "");
    }

    public static void show(Context context, View targetView, ShareEntity entity, VideoEntity videoEntity, String source) {
        show(context, targetView, entity, videoEntity, "", "", ShareMorePopupView.MODE_NONE, source, null, null);
    }

    /**
     * Panel with a result listener: no save permission, no default tab, favourite shown, no social
     * listener. Because defaultTab is false, the share buttons of this panel never call listener.
     */
    public static void show(Context context, ShareEntity entity, OnShareResultListener listener){
        show(context,entity,listener,false,false,true,null);
    }

    /**
     * Ad entry. It passes the dislike listener and popup controller through and picks
     * MODE_FEED_PRAISE when isAdPraise is true, otherwise MODE_NONE.
     */
    public static void show(Context context, ShareEntity entity, AdVideoEntity videoEntity,
                            DislikeMenu.DislikeConfirmListener dislikeListener,ShareMorePopupView.PopupController popupController,boolean isAdPraise){
        show(context, null, entity, videoEntity,dislikeListener,"", "", isAdPraise?ShareMorePopupView.MODE_FEED_PRAISE:ShareMorePopupView.MODE_NONE, "", popupController, null,true,false,true, null);
    }

    /**
     * 显示分享dialog
     * @param entity 分享实体
     * @param listener 回调监听
     * @param saveHasPriv 是否有保存权限
     */
    public static void show(Context context, ShareEntity entity, OnShareResultListener listener,boolean saveHasPriv,boolean defaultTab){
        // shouldShowFavorite is false here, unlike in the three-argument listener overload.
        show(context, entity,listener,saveHasPriv,defaultTab,false,null);
    }

    /**
     * Opens the full-screen panel at the bottom of the Activity content view. A null context or
     * entity returns silently, and so does any non-Activity context, because the anchor is looked
     * up through the Activity window. defaultTab controls three things: whether entity.tab and
     * entity.tag reach the panel, whether results reach listener, and whether a WeChat-friend
     * click is logged. iOnSocialListener gets the result of every channel except WeChat friend,
     * whatever defaultTab is.
     */
    public static void show(Context context, ShareEntity entity, OnShareResultListener listener,boolean saveHasPriv,boolean defaultTab,boolean shouldShowFavorite,ShareService.IOnSocialListener iOnSocialListener){
        if(context == null || entity == null){
            return;
        }
        View contentView = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (contentView == null) {
            return;
        }

        // Width and height -1 are MATCH_PARENT, so the PopupWindow-based dialog spans the whole
        // window.
        ShareMorePopupView popupView = new ShareMorePopupView(context, null, entity, defaultTab ? entity.tab : "", defaultTab ?entity.tag : "",
                "", ShareMorePopupView.MODE_NONE, saveHasPriv, shouldShowFavorite, defaultTab);
        ShareDialog popupWindow = new ShareDialog(popupView, -1, -1, false);
        // A background drawable is set so that, with focus and outside-touch enabled, touching
        // outside the content or pressing back can dismiss the PopupWindow.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setPopupDismissListener(new ShareDialog.PopupDismissListener() {
            @Override
            public void onDismiss() {
                popupView.onPopupDismiss();
            }

            @Override
            public void onShow() {
                popupView.onPopupShow();
            }
        });

        ShareOrderHelper.getInstance().bindShareButtons(context, entity, popupWindow);

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            try {
                // The panel view closes the dialog only through this callback; it holds no
                // reference to the dialog otherwise.
                popupView.setControllerCallBack(new ShareMorePopupView.ControllerCallBack() {
                    @Override
                    public void dismiss() {
                        popupWindow.dismiss();
                    }
                });
                popupView.setOnShareClickListener(new ShareActionListener() {
                    @Override
                    public void onWeixinShare(ShareEntity entity) {
                        // Each channel wraps the caller's listener. For WeChat friend only the
                        // defaultTab listener is told, and the click log with its fixed label is
                        // sent only for defaultTab panels.
                        shareToWeixin(context, entity, new OnShareResultListener() {
                            @Override
                            public void onResult(int resultCode, String data) {
                                if (defaultTab && listener != null) {
                                    listener.onResult(resultCode, data);
                                }
                            }
                        });
                        if (defaultTab){
                            KPILog.sendClickLog(entity.tab, "\u5206\u4eab\u81f3\u5fae\u4fe1\u597d\u53cb", null, entity.tag, entity.source, null);
                        }
                    }

                    @Override
                    public void onWeixinTimelineShare(ShareEntity entity) {
                        shareToTimeLine(context, entity, new OnShareResultListener() {
                            @Override
                            public void onResult(int resultCode, String data) {
                                if (iOnSocialListener != null) {
                                    iOnSocialListener.onFriendsCircle(resultCode, data);
                                }
                                if (defaultTab && listener != null) {
                                    listener.onResult(resultCode, data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onQQShare(ShareEntity entity) {
                        shareToQQ(context, entity, new OnShareResultListener() {

                            @Override
                            public void onResult(int resultCode, String data) {
                                if (iOnSocialListener != null) {
                                    iOnSocialListener.onQQ(resultCode, data);
                                }
                                if (defaultTab && listener != null) {
                                    listener.onResult(resultCode, data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onQZoneShare(ShareEntity entity) {
                        shareToQZone(context, entity, new OnShareResultListener() {
                            @Override
                            public void onResult(int resultCode, String data) {
                                if (iOnSocialListener != null) {
                                    iOnSocialListener.onQZone(resultCode, data);
                                }
                                if (defaultTab && listener != null) {
                                    listener.onResult(resultCode, data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onWeiboShare(ShareEntity entity) {
                        shareToWeibo(context, entity, new OnShareResultListener() {
                            @Override
                            public void onResult(int resultCode, String data) {
                                if (iOnSocialListener != null) {
                                    iOnSocialListener.onSinaWeibo(resultCode, data);
                                }
                                if (defaultTab && listener != null) {
                                    listener.onResult(resultCode, data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onHiShare(ShareEntity entity) {
                        shareToBaiduHi(context, entity, new OnShareResultListener() {
                            @Override
                            public void onResult(int resultCode, String data) {
                                if (iOnSocialListener != null) {
                                    iOnSocialListener.onHi(resultCode, data);
                                }
                                if (defaultTab && listener != null) {
                                    listener.onResult(resultCode, data);
                                }
                            }
                        });
                    }

                    // copyToClipboard prefers mLongUrl over mLinkUrl; no result is reported to
                    // listener for a copy.
                    @Override
                    public void onCopyLink(ShareEntity entity) {
                        copyToClipboard(context, entity);
                        MToast.showToastMessage("\u590d\u5236\u6210\u529f");
                    }

                    @Override
                    public void onSystemShare(ShareEntity entity) {
                        shareToMore(context, entity);
                    }

                    @Override
                    public void onMoreShare(ShareEntity entity) {

                    }

                    // Without a network only a toast is shown; with one, the scheme in
                    // videoShowUrl is handed to SchemeBuilder.
                    @Override
                    public void onSaveImage(ShareEntity entity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_invalid);
                        } else {
                            new SchemeBuilder(entity.videoShowUrl).handle(context);
                        }
                    }
                });
                // Gravity 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, pinning the sheet to
                // the bottom centre of contentView. Exceptions while wiring or showing are printed
                // and do not reach the caller.
                popupWindow.showAtLocation(contentView, 81, 0, 0);
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        handlerPopupwindow(popupWindow);
    }

    /**
     * Reports a share result: first the same callback broadcast as activityShareCallback, then at
     * most one KPI result log. With a videoEntity, tab and tag come from the video, and videoType
     * defaults to "video" but is cleared to "" when the statistics tab starts with "mini" (tab
     * "mini_detail" gives ""). Without a videoEntity, a log is sent only when defaultTab is set
     * and entity.tab is non-empty. videoEntity.videoStatisticsEntity is read unguarded, so it must
     * be set whenever videoEntity is.
     */
    public static void sendShareResultLog(VideoEntity videoEntity, int result, Context context, String source, boolean defaultTab, ShareEntity entity, String tabLog ) {
        if (entity != null && !TextUtils.isEmpty(entity.callback)) {
            Application.get().sendHao123Broadcast(new Intent("action_callback_share_result").putExtra("status", result).putExtra("callback", entity.callback));
        }
        if(videoEntity != null){
            String videoType = "video";
            if(videoEntity.videoType != null){
                videoType = videoEntity.videoType;
            }
            String tab= videoEntity.videoStatisticsEntity.tab;
            if(!TextUtils.isEmpty(tab) && tab.startsWith("mini")){
                videoType = "";
            }
            KPILog.sendShareResultLog(tabLog, videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, String.valueOf(result), videoEntity.vid, source, videoType);
        }else{
            // On this branch videoEntity is null, so the videoType check below never changes the
            // default "video".
            if(defaultTab && entity != null && !TextUtils.isEmpty(entity.tab)){
                String videoType = "video";
                if(videoEntity != null && videoEntity.videoType != null){
                    videoType = videoEntity.videoType;
                }
                KPILog.sendShareResultLog(tabLog, null, entity.tag, String.valueOf(result), null, entity.source, videoType);
            }
        }
    }

    /**
     * 执行分享
     * @param entity 分享实体类
     * @param shareType 分享类型
     */
    public static void show(Context context, ShareEntity entity, String shareType){
        show(context, entity, shareType,null);
    }

    /**
     * Direct share without a panel for a SHARE_TYPE_* code. A null context or entity returns
     * silently; no network shows a toast and returns without calling listener. Each channel case
     * first broadcasts the result through activityShareCallback, then tells listener. The default
     * case opens the panel through show(context, entity, listener), where listener is never called
     * because defaultTab is false there.
     */
    public static void show(Context context, ShareEntity entity, String shareType, OnShareResultListener listener){
        if(context == null || entity == null){
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_invalid);
            return;
        }

        // Only the WeChat-friend case sets sendType, so only that channel sends the click log at
        // the end.
        String sendType = "";
        if(TextUtils.isEmpty(shareType)){
            shareType = SHARE_TYPE_UNKNOWN;
        }
        switch(shareType){
            case SHARE_TYPE_SINAWEIBO:
                shareToWeibo(context, entity,new OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String data) {
                        activityShareCallback(entity, resultCode);
                        if (listener != null) {
                            listener.onResult(resultCode, data);
                        }
                    }
                });
                break;
            case SHARE_TYPE_WECHAT:
                shareToWeixin(context, entity,new OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String data) {
                        activityShareCallback(entity, resultCode);
                        if (listener != null) {
                            listener.onResult(resultCode, data);
                        }
                    }
                });
                sendType = "\u5206\u4eab\u81f3\u5fae\u4fe1\u597d\u53cb";
                break;
            case SHARE_TYPE_WECHATTIMELINE:
                shareToTimeLine(context, entity, new OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String data) {
                        activityShareCallback(entity, resultCode);
                        if (listener != null) {
                            listener.onResult(resultCode, data);
                        }
                    }
                });
                break;
            case SHARE_TYPE_QQ:
                shareToQQ(context, entity,new OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String data) {
                        activityShareCallback(entity, resultCode);
                        if (listener != null) {
                            listener.onResult(resultCode, data);
                        }
                    }
                });
                break;
            case SHARE_TYPE_QZONE:
                shareToQZone(context, entity,new OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String data) {
                        activityShareCallback(entity, resultCode);
                        if (listener != null) {
                            listener.onResult(resultCode, data);
                        }
                    }
                });
                break;
            case SHARE_TYPE_HI:
                shareToBaiduHi(context, entity,new OnShareResultListener() {
                    @Override
                    public void onResult(int resultCode, String data) {
                        activityShareCallback(entity, resultCode);
                        if (listener != null) {
                            listener.onResult(resultCode, data);
                        }
                    }
                });
                break;
            default:
                show(context,entity,listener);
                break;
        }
        if(!TextUtils.isEmpty(sendType)){
            KPILog.sendClickLog(entity.tab, sendType, null, entity.tag, entity.source, null);
        }

    }

    /**
     * 分享结果给活动页面的回调
     */
    public static void activityShareCallback(ShareEntity entity, int sharestatus) {
        // The broadcast goes out only when the entity carries a callback string, and status
        // carries the result code as received, including the early 0 from normalShare.
        if (entity != null && !TextUtils.isEmpty(entity.callback)) {
            Application.get().sendHao123Broadcast(new Intent("action_callback_share_result")
                    .putExtra("status", sharestatus).putExtra("callback", entity.callback));
        }
    }

    /**
     * Landscape panel for the full-screen player: a 450 dp wide, full-height dialog that the host
     * keeps through setFullShareWindow. A null entity or host returns without building anything.
     */
    public static void showVideoViewLandscape(Context context, ShareHost shareHost, final ShareEntity entity,
            final VideoEntity item, SharePopupViewLandscape.SharePopupListener listener) {
        if (entity == null || shareHost == null) {
            return;
        }
        SharePopupViewLandscape shareView = new SharePopupViewLandscape(context, entity);
        final ShareDialog popupWindow =
                new ShareDialog(shareView, DisplayUtils.dip2px(context, 450.0F), -1,
                        false);
        shareHost.addPlayerListener(new FullScreenListener() {

            @Override
            public void onFullScreenStateChanged(boolean isFullScreen) {
                // The landscape panel belongs to full screen: leaving it closes the panel.
                if (!isFullScreen && popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        shareHost.setFullShareWindow(popupWindow);
        showVideoViewLandscape(shareView, popupWindow, context, shareHost.getShareParentView(), entity, item,
                listener);
    }

    /**
     * Configures and shows a landscape dialog on the right of shareParentView (gravity 5 is
     * Gravity.RIGHT). A null parent returns before any setup. The buttons call the listener-less
     * shareTo* overloads, so share results are not reported to anyone from here.
     */
    public static void showVideoViewLandscape(SharePopupViewLandscape shareView, final ShareDialog popupWindow,
                                               Context context, View shareParentView,
            final ShareEntity entity, final VideoEntity item, SharePopupViewLandscape.SharePopupListener listener) {
        if (shareParentView == null) {
            return;
        }
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // Clipping off lets the popup be placed without being kept inside the screen bounds; soft
        // input mode 16 is SOFT_INPUT_ADJUST_RESIZE.
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(com.lorvidor.elvetor.R.style.animate_fullscreen_dialog);
        popupWindow.setSoftInputMode(16);
        // A touch-down outside 0..width and 0..height in the view's own coordinates dismisses the
        // dialog and consumes the event. Example: x = -5 closes it, while a touch inside those
        // bounds returns false so normal touch handling continues.
        shareView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < 0 || event.getX() > popupWindow.getWidth()
                        || event.getY() < 0 || event.getY() > popupWindow.getHeight())) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            try {
                shareView.setControllerCallBack(new ShareMorePopupView.ControllerCallBack() {

                    @Override
                    public void dismiss() {
                        if(popupWindow != null){
                            popupWindow.dismiss();
                        }
                    }
                });
                shareView.setOnShareClickListener(new ShareActionListener() {
                    @Override
                    public void onWeixinShare(ShareEntity entity) {
                        // Only the WeChat-friend button logs a click here, with the fixed label
                        // and "more_zone", and only when item is known.
                        shareToWeixin(context, entity);
                        if(item != null){
                            KPILog.sendClickLog(item.videoStatisticsEntity.tab, "\u5206\u4eab\u81f3\u5fae\u4fe1\u597d\u53cb", item.videoStatisticsEntity.from, item.contentTag, "more_zone", item.vid);
                        }
                    }

                    @Override
                    public void onWeixinTimelineShare(ShareEntity entity) {
                        shareToTimeLine(context, entity);
                    }

                    @Override
                    public void onQQShare(ShareEntity entity) {
                        shareToQQ(context, entity);
                    }

                    @Override
                    public void onQZoneShare(ShareEntity entity) {
                        shareToQZone(context, entity);
                    }

                    @Override
                    public void onWeiboShare(ShareEntity entity) {
                        shareToWeibo(context, entity);
                    }

                    @Override
                    public void onHiShare(ShareEntity entity) {
                        shareToBaiduHi(context, entity);
                    }

                    @Override
                    public void onCopyLink(ShareEntity entity) {
                        copyToClipboard(context, entity);
                    }

                    @Override
                    public void onSystemShare(ShareEntity entity) {

                    }

                    @Override
                    public void onMoreShare(ShareEntity entity) {
                        shareToMore(context, entity);
                    }

                    @Override
                    public void onSaveImage(ShareEntity entity) {

                    }
                });

                popupWindow.showAtLocation(shareParentView, 5, 0, 0);
                // Applied after showAtLocation, once the content view is attached to a window.
                StatusBarUtils.setImmersiveSystemUi(popupWindow.getContentView());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handlerPopupwindow(popupWindow);
    }

    /**
     * Same landscape panel, anchored to the given view and returned to the caller; a null entity
     * or parent returns null. The dismiss listener is attached after the dialog is shown, and each
     * dismiss reports onDismiss(true) to listener.
     */
    public static ShareDialog showVideoViewLandscape(Context context, View shareParentView, ShareEntity entity,
            VideoEntity videoEntity, SharePopupViewLandscape.SharePopupListener listener) {
        if (entity == null || shareParentView == null) {
            return null;
        }
        SharePopupViewLandscape shareView = new SharePopupViewLandscape(context, entity);
        ShareDialog shareDialog = new ShareDialog(shareView, DisplayUtils.dip2px(context, 450.0F),
                -1, false);
        showVideoViewLandscape(shareView, shareDialog, context, shareParentView, entity, videoEntity, listener);
        shareDialog.setPopupDismissListener(new ShareDialog.PopupDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss(true);
                }
            }

            @Override
            public void onShow() {
            }
        });
        return shareDialog;
    }

    /**
     * Like the previous method, except that its dismiss callback calls shareDialog.dismiss() again
     * before telling listener.
     */
    public static ShareDialog showImmersiveVideoViewLandscape(Context context, View shareParentView,
            ShareEntity entity, VideoEntity videoEntity, SharePopupViewLandscape.SharePopupListener listener) {
        if (entity == null || shareParentView == null) {
            return null;
        }
        SharePopupViewLandscape shareView = new SharePopupViewLandscape(context, entity);
        ShareDialog shareDialog = new ShareDialog(shareView, DisplayUtils.dip2px(context, 450.0F),
                -1, false);
        showVideoViewLandscape(shareView, shareDialog, context, shareParentView, entity, videoEntity, listener);
        shareDialog.setPopupDismissListener(new ShareDialog.PopupDismissListener() {

            @Override
            public void onDismiss() {
                shareDialog.dismiss();

                if (listener != null) {
                    listener.onDismiss(true);
                }
            }

            @Override
            public void onShow() {
            }
        });
        return shareDialog;
    }

    /**
     * The showSharePopWindow overloads fill the missing listener and flags with null and false and
     * all end in the nine-argument version.
     */
    public static void showSharePopWindow(Context context, View parentView, ShareEntity shareEntity) {
        showSharePopWindow(context, parentView, shareEntity, null, false);
    }

    public static void showSharePopWindow(Context context, View parentView, ShareEntity shareEntity,
            ShareWindowListener windowListener) {
        showSharePopWindow(context, parentView, shareEntity, windowListener, false);
    }

    public static void showSharePopWindow(Context context, View parentView, ShareEntity shareEntity,
            ShareWindowListener windowListener, boolean isEmotion) {
        showSharePopWindow(context, parentView, shareEntity, windowListener, isEmotion, false, false, false);
    }

    public static void showSharePopWindow(Context context, View parentView, ShareEntity shareEntity,
            ShareWindowListener windowListener, boolean isEmotion, boolean hasPriviledge, boolean hasFavorite,
                                          boolean hasReport) {
        showSharePopWindow(context, parentView, shareEntity, windowListener, isEmotion, hasPriviledge, hasFavorite, hasReport, false);
    }

    /**
     * 弹出分享面板
     */
    public static void showSharePopWindow(Context context, View parentView, ShareEntity shareEntity,
                                          ShareWindowListener windowListener, boolean isEmotion, boolean hasPriviledge, boolean hasFavorite, boolean hasReport, boolean isEmotionUnfavorite) {
    }

    /**
     * 视频分享，必填mLinkUrl参数
     */
    public static void videoShowSharePopWindow(Context context, View parentView, ShareEntity shareEntity) {
        // A null entity or empty mLinkUrl shows the share_param_error toast and stops; an empty
        // title is replaced by the app_name string on the caller's entity before the panel call.
        if(shareEntity == null || TextUtils.isEmpty(shareEntity.mLinkUrl)){
            MToast.showToastMessage(context.getResources().getString(com.lorvidor.elvetor.R.string.share_param_error));
            return;
        }

        if(TextUtils.isEmpty(shareEntity.title)){
            shareEntity.title = context.getResources().getString(org.litepal.R.string.app_name);
        }

        showSharePopWindow(context, parentView, shareEntity, null, false, false, false, false);
    }

    /**
     * 分享到朋友圈
     */
    public static void shareToTimeLine(Context context, ShareEntity mShareEntity) {
        // Timeline entry. Like each platform shareTo* method, it returns without calling the
        // listener when the entity is null or mLinkUrl is empty.
        shareToTimeLine(context, mShareEntity, null);
    }

    public static void shareToTimeLine(Context context, ShareEntity mShareEntity, OnShareResultListener listener) {
        if(mShareEntity == null || TextUtils.isEmpty(mShareEntity.mLinkUrl)){
            return;
        }

        // Goes through share, so this is the only channel that can take the systemShare path.
        share(context, MediaType.WEIXIN_TIMELINE, mShareEntity, listener);

    }

    /**
     * 分享到微信
     *
     * @param context 上下文
     * @param mShareEntity 分享实体
     */
    public static void shareToWeixin(Context context, ShareEntity mShareEntity) {
        // Listener-less form, used by the panel buttons; results then only reach
        // SocialShareCallback's toasts and shareComplete.
        shareToWeixin(context, mShareEntity, null);
    }

    public static void shareToWeixin(Context context, ShareEntity mShareEntity, OnShareResultListener listener) {
        if(mShareEntity == null || TextUtils.isEmpty(mShareEntity.mLinkUrl)){
            return;
        }

        // WeChat friend always takes normalShare, since share diverts only WEIXIN_TIMELINE.
        share(context, MediaType.WEIXIN_FRIEND, mShareEntity, listener);
    }

    /**
     * 分享到百度hi
     * @param context 上下文
     * @param mShareEntity 分享实体
     */
    public static void shareToBaiduHi(Context context, ShareEntity mShareEntity) {
        shareToBaiduHi(context, mShareEntity, null);
    }

    public static void shareToBaiduHi(Context context, ShareEntity mShareEntity, OnShareResultListener listener) {
        if(mShareEntity == null || TextUtils.isEmpty(mShareEntity.mLinkUrl)){
            return;
        }

        // Dispatched as MediaType.BAIDUHI; an uninstalled client surfaces as error code -3 in
        // SocialShareCallback.
        share(context, MediaType.BAIDUHI, mShareEntity, listener);
    }

    /**
     * 分享到新浪微博
     * @param context 上下文实体类
     * @param mShareEntity 分享实体
     */
    public static void shareToWeibo(Context context, ShareEntity mShareEntity) {
        shareToWeibo(context, mShareEntity, null);
    }

    public static void shareToWeibo(Context context, ShareEntity mShareEntity, OnShareResultListener listener) {
        if(mShareEntity == null || TextUtils.isEmpty(mShareEntity.mLinkUrl)){
            return;
        }

        // For Weibo, normalShare continues into convertLink, which may replace mLinkUrl on the
        // caller's entity with a short link before sharing.
        share(context, MediaType.SINAWEIBO, mShareEntity, listener);
    }

    /**
     * 通过QQ好友进行分享
     */
    public static void shareToQQ(Context mContext, ShareEntity shareEntity) {
        shareToQQ(mContext, shareEntity, null);
    }

    public static void shareToQQ(Context context, ShareEntity shareEntity, OnShareResultListener listener) {
        if(shareEntity == null || TextUtils.isEmpty(shareEntity.mLinkUrl)){
            return;
        }

        // For QQ friend, normalShare delays its early 0 result by 5000 ms when the QQ client is
        // ready.
        share(context, MediaType.QQFRIEND, shareEntity, listener);
    }

    public static void shareToQZone(Context mContext, ShareEntity shareEntity) {
        shareToQZone(mContext, shareEntity, null);
    }

    public static void shareToQZone(Context context, ShareEntity shareEntity, OnShareResultListener listener) {
        if(shareEntity == null || TextUtils.isEmpty(shareEntity.mLinkUrl)){
            return;
        }

        // QZone shares the QQ rule in normalShare: the early 0 result is delayed when the QQ
        // client is ready.
        share(context, MediaType.QZONE, shareEntity, listener);
    }

    /**
     * Image-only share. It needs a non-empty imgDownUrl and blanks title, summary and type on the
     * caller's entity before normalShare, so for WeChat createShareContent falls to its default
     * scene 4 with the link as content. It skips share's link check and system-share switch;
     * exceptions are logged through LogUtils.crash and the listener is not told.
     */
    public static void shareImage(Context context, MediaType mediaType, ShareEntity shareEntity, OnShareResultListener listener) {
        if(context == null || shareEntity == null || TextUtils.isEmpty(shareEntity.imgDownUrl)){
            return;
        }

        try {
            shareEntity.title = "";
            shareEntity.mSummary = "";
            shareEntity.type = "";
            normalShare(context, mediaType, shareEntity,listener);
        } catch (Exception e) {
            LogUtils.crash("share exception" + e.getMessage());
        }
    }

    /**
     * Overload with a do-nothing listener, so every result, including normalShare's early 0, is
     * discarded.
     */
    public static void shareImage(Context context, MediaType mediaType, ShareEntity shareEntity) {
        shareImage(context, mediaType, shareEntity, new OnShareResultListener() {
            @Override
            public void onResult(int resultCode, String data) {

            }
        });
    }

    /**
     * System chooser share of plain text, started once fetchImg delivers a bitmap. An empty title
     * takes the summary's value, and the text joins title, summary when present, and link with the
     * stop character 。. Example: title "A", summary "B" gives "A。B。link"; empty title with summary
     * "B" gives "B。B。link". The title change is written into the caller's entity.
     */
    public static void shareToMore(final Context context, final ShareEntity shareEntity) {
        if(shareEntity == null || TextUtils.isEmpty(shareEntity.mLinkUrl)){
            return;
        }

        fetchImg(context, shareEntity.imgDownUrl, new BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareEntity.title = (TextUtils.isEmpty(shareEntity.title) && !TextUtils.isEmpty(shareEntity.mSummary)) ? shareEntity.mSummary
                        : shareEntity.title;
                intent.putExtra(Intent.EXTRA_TITLE, shareEntity.title);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareEntity.title);
                if (TextUtils.isEmpty(shareEntity.mSummary)) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareEntity.title + "。" + shareEntity.mLinkUrl);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, shareEntity.title + "。" + shareEntity.mSummary + "。" + shareEntity.mLinkUrl);
                }
                context.startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
    }

    /**
     * 分享到朋友圈、微信、qq、qq空间、博客
     */
    public static void share(Context context, MediaType shareSource, ShareEntity shareEntity) {
        share(context, shareSource, shareEntity, null);
    }

    /**
     * Common path for the platform channels: a null context or entity, or an empty link, returns
     * silently. The system path is taken only for WEIXIN_TIMELINE and only when the int preference
     * system_share_switch is 1 (default 0); everything else goes to normalShare. Exceptions are
     * swallowed into LogUtils.crash and the listener is not told.
     */
    public static void share(Context context, MediaType shareSource, ShareEntity shareEntity, OnShareResultListener listener) {
        if(context == null || shareEntity == null || TextUtils.isEmpty(shareEntity.mLinkUrl)){
            return;
        }

        try{
            boolean switchSystemShare = PreferenceUtils2.getInt("system_share_switch",0) == 1;
            if(switchSystemShare && shareSource.equals(MediaType.WEIXIN_TIMELINE)){
                systemShare(context,shareSource,shareEntity,listener);
            }else{
                normalShare(context,shareSource,shareEntity,listener);
            }
        }catch (Exception e){
            LogUtils.crash("share exception" + e.getMessage());
        }
    }

    /**
     * 使用系统分享接口
     */
    public static  void systemShare(Context context, MediaType shareSource, ShareEntity shareEntity, OnShareResultListener listener){
        // Path to a WeChat-timeline image share. With no mExtImageUrl and no vid, or no
        // system_share_img_url preference, it falls back to normalShare. Otherwise it builds an
        // image API URL and shows a progress dialog. A successful load stores the cached URI in
        // mExtImageUrl and calls this method again, which then takes the image branch. A failed
        // load only closes the dialog: nothing is shared and listener is not called.
        if(TextUtils.isEmpty(shareEntity.mExtImageUrl)){
            LogUtils.d("shareManager","system share extimageurl =null");
            if(TextUtils.isEmpty(shareEntity.vid)){
                LogUtils.d("shareManager","system share vid =null");
                normalShare(context,shareSource,shareEntity,listener);
            }else{
                String extimageapi = PreferenceUtils2.getString("system_share_img_url","");
                if(TextUtils.isEmpty(extimageapi)){
                    normalShare(context,shareSource,shareEntity,listener);
                }else{
                    StringBuffer sbApi = new StringBuffer();
                    sbApi.append(extimageapi);
                    // Example: a preference value "a/img" becomes "a/img?share_url=..." while
                    // "a/img?" gets no second question mark.
                    if(!sbApi.toString().endsWith("?")){
                        sbApi.append("?");
                    }
                    // The link is Base64-encoded by Utils before it is appended to the query.
                    sbApi.append("share_url=").append(Utils.base64Encode(shareEntity.mLinkUrl));
                    sbApi.append("").append(shareEntity.vid);
                    final Dialog alertDialog = new Dialog(context, com.lorvidor.elvetor.R.style.TransparentDialogTheme);
                    alertDialog.setContentView(LayoutInflater.from(context).inflate(com.lorvidor.elvetor.R.layout.progress_view, null));
                    alertDialog.show();

                    ImageLoader.getInstance().loadImage(context, Uri.parse(sbApi.toString()), new ImageLoader.LoadCallback() {
                        @Override
                        public void onResultSuccess(Context context, Uri cacheUri, String uri) {
                            alertDialog.dismiss();
                            // Writing the URI back into the entity is what makes the recursive
                            // call take the image branch; the same entity keeps this URI for later
                            // shares.
                            shareEntity.mExtImageUrl = cacheUri.toString();
                            systemShare(context,shareSource,shareEntity,listener);
                        }

                        @Override
                        public void onResultFail(Context context, String uri) {
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        }else{
            // With an image URL, a cached file with a path is sent straight to WeChat's timeline
            // screen through shareWeixinTimeline, and listener is not called on that path. An
            // empty path or a failed load drops back to normalShare.
            ImageLoader.getInstance().loadImage(context, Uri.parse(shareEntity.mExtImageUrl), new ImageLoader.LoadCallback() {
                @Override
                public void onResultSuccess(Context context, Uri cacheUri, String uri) {
                    if(TextUtils.isEmpty(cacheUri.getPath())){
                        normalShare(context,shareSource,shareEntity,listener);
                    }else{
                        shareWeixinTimeline(context,shareEntity.title,Utils.getNewFileUri(cacheUri));
                    }
                }

                @Override
                public void onResultFail(Context context, String uri) {
                    normalShare(context,shareSource,shareEntity,listener);
                }
            });
        }
    }

    //正常分享,不使用系统
    public static void normalShare(Context context, MediaType shareSource, ShareEntity shareEntity, OnShareResultListener listener){
        // Weibo is routed to convertLink, whose callbacks share later and do not send the early 0
        // below. Other channels go to SocialShare with a SocialShareCallback built for this call,
        // then listener gets 0 at once, or after 5000 ms on the UI thread for QQ friend or QZone
        // when SocialShareHelper reports the QQ client ready. A listener can therefore receive
        // this 0 as well as a later result from SocialShareCallback.
        if (shareSource.equals(MediaType.SINAWEIBO)) {
            convertLink(context, shareSource, shareEntity,listener);
        } else {
            SocialShareCallback shareCallback = new SocialShareCallback(context);
            shareCallback.setShareEntity(shareEntity);
            shareCallback.setResultListener(listener);
            shareCallback.setShareType(shareSource.toString());
            SocialShare.getInstance(context).share(createShareContent(shareSource.toString(), shareEntity), shareCallback);
            // && binds tighter than ||, so the immediate call happens when the channel is neither
            // QQ nor QZone, or when the QQ client is not ready. Example: QZONE with the client
            // ready takes the delayed branch; QZONE without it takes the immediate one.
            if (!shareSource.equals(MediaType.QQFRIEND) && !shareSource.equals(MediaType.QZONE)
                    || !SocialShareHelper.isQQClientReady(context)) {
                if (listener != null) {
                    listener.onResult(0, "");
                }
            } else {
                UiUtils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResult(0, "");
                        }
                    }
                }, 5000L);
            }
        }
    }

    /**
     * Sends an image URI straight to WeChat's timeline activity by explicit component, with the
     * title in the Kdescription extra. FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity
     * context. Any exception, such as ActivityNotFoundException when the package is absent, is
     * printed and ignored, so the caller gets no result.
     */
    public static void shareWeixinTimeline(Context context, String title, Uri uri) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra("Kdescription", TextUtils.isEmpty(title) ? "" : title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建第三方分享所需封装数据
     * @param mediaType 分享媒体
     * @param shareEntity 分享实体
     */
    public static ShareContent createShareContent(String mediaType, ShareEntity shareEntity) {
        // Builds the SocialShare payload; the MediaType string is also passed to
        // setStatisticsAppSecret. For the two WeChat channels the entity type picks a scene:
        // "0"→0, "1"→1, "2"→2, "3"→3, "4"→6, "5"→5, and "6" or anything else, including null or
        // empty, →4 with the link also set as WeChat content. For other channels only type "2"
        // changes anything: sort order 2, max share mode 5, retry count 5, retry limit 2.
        ShareContent shareContent = new ShareContent();
        shareContent.setStatisticsAppSecret(mediaType);

        if ((TextUtils.equals(mediaType, MediaType.WEIXIN_FRIEND.toString())
                || TextUtils.equals(mediaType, MediaType.WEIXIN_TIMELINE.toString()))) {
            if ("0".equals(shareEntity.type)) {
                shareContent.setSceneType(0);
            } else if ("4".equals(shareEntity.type)) {
                shareContent.setSceneType(6);
            } else if ("1".equals(shareEntity.type)) {
                shareContent.setSceneType(1);
            } else if ("3".equals(shareEntity.type)) {
                shareContent.setSceneType(3);
            } else if ("5".equals(shareEntity.type)) {
                shareContent.setSceneType(5);
            } else if ("6".equals(shareEntity.type)) {
                shareContent.setSceneType(4);
                shareContent.setWeixinContent(shareEntity.mLinkUrl);
            } else if ("2".equals(shareEntity.type)) {
                shareContent.setSceneType(2);
            } else {
                shareContent.setSceneType(4);
                shareContent.setWeixinContent(shareEntity.mLinkUrl);
            }
        } else {
            if("2".equals(shareEntity.type)){
                shareContent.setSortOrder(2);
                shareContent.setMaxShareMode(5);
                shareContent.setRetryCount(5);
                shareContent.setRetryLimit(2);
            }

        }

        // Weibo uses wbtitle and wbcontent only when both are non-empty; if either is missing,
        // title and mSummary are used for both fields.
        if (TextUtils.equals(mediaType, MediaType.SINAWEIBO.toString()) && !TextUtils.isEmpty(shareEntity.wbtitle)
                && !TextUtils.isEmpty(shareEntity.wbcontent)) {
            shareContent.setTitle(shareEntity.wbtitle);
            shareContent.setContent(shareEntity.wbcontent);
        } else {
            shareContent.setTitle(shareEntity.title);
            shareContent.setContent(shareEntity.mSummary);
        }
        // imgDownUrl serves as both image and file URI. mLinkUrl is read at this point, so a Weibo
        // share picks up any short link convertLink stored.
        shareContent.setImageUri(Uri.parse(shareEntity.imgDownUrl));
        shareContent.setFileUri(Uri.parse(shareEntity.imgDownUrl));
        shareContent.setLinkUrl(shareEntity.mLinkUrl);
        return shareContent;
    }

    /**
     * 判断手机中是否安装了qq客户端
     */
    public static boolean isQQClientAvailable(Context context) {
        // True when either of the two QQ packages is installed; a null context gives false.
        if (context == null) {
            return false;
        }
        return PackageUtils.isAppInstalled(context, "com.tencent.mobileqq") || PackageUtils.isAppInstalled(context, "com.tencent.qqlite");
    }

    /**
     * 判断手机中是否安装了微信客户端
     */
    public static boolean isWXClientAvailable(Context context) {
        return PackageUtils.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 判断手机中是否安装了百度hi客户端
     */
    public static boolean isHiClientAvailable(Context context) {
        return PackageUtils.isAppInstalled(context, "");
    }

    /** The share sheet's click log of a tool (copy link, system share) that name names. */
    private static void sendShareClickLog(Context context, ShareEntity entity, VideoEntity videoEntity, int mode,
                                          String source, int name) {
        // The four works modes log through the personal-centre log with "my", reading vid, appid,
        // type and timestamp from videoEntity, which must therefore be non-null in those modes.
        // Any other mode logs only when videoEntity is non-null, adding its tab, tag, preTab and
        // entity.isForward. name is a string resource id resolved with context.getString.
        if (mode == ShareMorePopupView.MODE_WORKS || mode == ShareMorePopupView.MODE_WORKS_DELETE
                || mode == ShareMorePopupView.MODE_WORKS_COLLECT || mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", mode, videoEntity.vid, context.getString(name), source,
                    videoEntity.appid, videoEntity.videoType, videoEntity.refreshTimeStampMs);
        } else if (videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag,
                    videoEntity.vid, context.getString(name), source, videoEntity.appid, videoEntity.videoType,
                    videoEntity.refreshTimeStampMs, entity.isForward, videoEntity.videoStatisticsEntity.preTab);
        }
    }

    /**
     * 复制分享内容到剪贴板
     */
    public static void copyToClipboard(Context mContext, ShareEntity shareEntry) {
        if(shareEntry == null || TextUtils.isEmpty(shareEntry.mLinkUrl)){
            return;
        }

        // The long URL wins when set; after a Weibo share it holds the original link that
        // convertLink saved. The clip label is empty. A null entity or empty mLinkUrl copies
        // nothing, even when mLongUrl is set.
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("",
                TextUtils.isEmpty(shareEntry.mLongUrl) ? shareEntry.mLinkUrl : shareEntry.mLongUrl));
    }

    /**
     * @param haokanMore 标识是否在haokan外更多
     */
    public static void shareComplete(final Context context, final ShareEntity shareEntry, boolean haokanMore) {
        // Runs after a reported success. It reports the share to SettingsManager with vid and
        // activity_type, ignoring both response and failure, then broadcasts action_refresh_share.
        // shareEntry's fields are read unguarded, so it must be non-null.
        SettingsManager.getInstance().reportShareComplete(context, shareEntry.vid, shareEntry.activity_type, "",
                new WebDataRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onFail(int statusCode) {
                    }
                });

        Application.get().sendHao123Broadcast(new Intent("action_refresh_share"));
    }

    /**
     * 图片获取
     */
    public static void fetchImg(Context context, String imgUrl, final BitmapLoadListener bitmapListener) {
        // A non-empty URL is loaded asynchronously with HaokanGlide and delivered from
        // setResource. An empty or null URL decodes the app_icon drawable and calls the listener
        // at once on the calling thread.
        Bitmap sendCommentBitmap = null;
        if (!TextUtils.isEmpty(imgUrl)) {

            HaokanGlide.with(context).asBitmap().load(imgUrl).into(new BitmapTransImageViewTarget(context){
                @Override
                protected void setResource(Bitmap resource) {
                    if (bitmapListener != null) {
                        bitmapListener.onBitmapLoaded(resource);
                    }
                }
            });
        } else {
            sendCommentBitmap = BitmapFactory.decodeResource(context.getResources(),
                    com.lorvidor.elvetor.R.drawable.app_icon);
            if (bitmapListener != null) {
                bitmapListener.onBitmapLoaded(sendCommentBitmap);
            }
        }

    }

    /**
     * 添加喜欢至服务器
     */
    public static void addLikeWithNet(Context context, VideoEntity model) {
        // Copies the video's display fields into a LikeEntity and hands both objects to
        // LikeManager. Success and failure callbacks do nothing, so the caller is not told the
        // outcome.
        LikeEntity entity = new LikeEntity();
        entity.setUrl(model.url);
        entity.setTitle(model.title);
        entity.setAuthor(model.author);
        entity.setCoversrc(model.cover_src);
        entity.setReadnum(model.read_num);
        entity.setDuration(model.duration);
        entity.setVid(model.vid);
        entity.setBs(model.bs);
        entity.setPlayCntText(model.playcntText);

        LikeManager.getInstance(context).like(context, entity, model, new LikeManager.LikeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 删除喜欢记录至服务器
     */
    public static void deleteLikeWithNet(Context context, VideoEntity model) {

        // Unlike is sent with the VideoEntity itself; the outcome is ignored in the same way.
        LikeManager.getInstance(context).unlike(context, model, new LikeManager.LikeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 将链接转换为短链接
     */
    public static void convertLink(final Context context, final MediaType shareSource, final ShareEntity shareEntity, final OnShareResultListener listener) {

        // Asks the short/link API for a short form of mLinkUrl, sent as parameter data with value
        // url= followed by the UTF-8 URL-encoded link. Java always supports UTF-8, so the catch is
        // not reached for that reason. Success and failure both continue into
        // createWbShareListener, so a conversion error never stops the Weibo share.
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("data", "url=" + URLEncoder.encode(shareEntity.mLinkUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ApiConstant.getApiBase("short/link");
        HttpPoolManager.get(url, params, new ConvertLinkListener() {
            @Override
            public void onSuccess(final ShortLinkEntity converLink) {

                // Saved before any replacement; copyToClipboard prefers mLongUrl, so it still
                // copies the full link.
                shareEntity.mLongUrl = shareEntity.mLinkUrl;
                // The link is replaced only when errno is 0, data is present and short_link is
                // non-empty; any other response shares the original link.
                if (converLink.errno == 0 && converLink.data != null && !TextUtils.isEmpty(converLink.data.short_link)) {
                    shareEntity.mLinkUrl = converLink.data.short_link;
                }

                createWbShareListener(context, shareEntity,listener, shareSource);

            }

            @Override
            public void onFail(String msg) {
                //转短连接失败后使用原始链接进行分享
                shareEntity.mLongUrl = shareEntity.mLinkUrl;
                createWbShareListener(context, shareEntity,listener, shareSource);

            }
        });
    }

    public static void createWbShareListener(Context context, ShareEntity shareEntity, OnShareResultListener listener, MediaType shareSource) {
        // Same dispatch as normalShare's non-Weibo branch but without the early 0 result, so
        // listener only hears from SocialShareCallback.
        ShareCallback shareCallback = new SocialShareCallback(context);
        ((SocialShareCallback) shareCallback).setShareEntity(shareEntity);
        ((SocialShareCallback) shareCallback).setResultListener(listener);
        ((SocialShareCallback) shareCallback).setShareType(shareSource.toString());

        SocialShare.getInstance(context).share(createShareContent(shareSource.toString(), shareEntity),
                shareCallback);
    }

    public static void toSendSubscribeSeccuss(VideoEntity model) {
        List<AbstractMap.SimpleEntry> sub = null;
        if (model != null) {
            // videoType is "long_video" on a detail-page tab, otherwise the entity's videoType, or
            // "video" when that is empty. A null model sends nothing; a non-null model must carry
            // videoStatisticsEntity.
            String videoType = VideoDetailLauncher.isDetailPage(model.videoStatisticsEntity.tab) ? "long_video" : (TextUtils.isEmpty(model.videoType) ? "video" : model.videoType);
            sub = new ArrayList<>();
            sub.add(new AbstractMap.SimpleEntry("author_id", model.appid));
            sub.add(new AbstractMap.SimpleEntry("videotype", videoType));
            sub.add(new AbstractMap.SimpleEntry("", model.vid));
            sub.add(new AbstractMap.SimpleEntry("", "more_zone"));
            // The log type follows the current flag: isSubcribe true logs cancel_follow, false
            // logs follow.
            String type = model.isSubcribe ? "cancel_follow" : "follow";
            sub.add(new AbstractMap.SimpleEntry("name", ""));
            if (!TextUtils.isEmpty(model.refreshTimeStampMs)) {
                sub.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", model.refreshTimeStampMs));
            }

            KPILog.sendRealClickLog("follow_click", type, model.videoStatisticsEntity.tab,
                    model.contentTag, sub);
        }
    }

    public static void sendForwardMsg(Context context, ShareEntity mShareEntity, VideoEntity item) {
        // Opens the forward publisher with the entity's title and image, then logs a forward click
        // with videotype and is_forward. Tab and tag come from item's statistics when item is
        // given, otherwise from the entity.
        DynamicForwardBean bean = new DynamicForwardBean();
        bean.originTitle = mShareEntity.title;
        bean.originPic = mShareEntity.imgDownUrl;
        PublisherPlugin.startDynamicForwardPublisher(context, bean);

        List<AbstractMap.SimpleEntry> sub = new ArrayList<>();
        sub.add(new AbstractMap.SimpleEntry("videotype", mShareEntity.type));
        sub.add(new AbstractMap.SimpleEntry("is_forward", mShareEntity.isForward));
        if (item != null) {
            KPILog.sendClickLog("forward", "", item.videoStatisticsEntity.tab, item.videoStatisticsEntity.tag, "more_zone", mShareEntity.vid, "", sub);
        } else {
            KPILog.sendClickLog("forward", "", mShareEntity.tab, mShareEntity.tag, "more_zone", mShareEntity.vid, "", sub);
        }
    }

    /**
     * Tells the caller which channel button was chosen, using the int codes SHARE_WEIXIN to
     * SHOW_SHARE_POP. Calls happen right after the share is started, not when it finishes.
     */
    public interface ShareTypeListener{

        void onShareSelected(int type);

        /**
         * The same as onShareSelected.
         */
        default void onShareType(int type) {
            onShareSelected(type);
        }

    }

    /**
     * Ten-argument form: byDefaultView false, haveFavorite false, useToSystemWb true and the
     * default background.
     */
    public static void show(Context context, View targetView, ShareEntity entity,
                            VideoEntity videoEntity, String tab, String tag,int mode,
                            String source, final ShareMorePopupView.PopupController popupController,ShareTypeListener typeListener) {

        show(context, targetView, entity, videoEntity, tab, tag, mode, source, popupController, typeListener,false, false,true, null);
    }

    /**
     * 分享
     * @param context 上下文
     * @param targetView 父view
     * @param shareEntity 分享实体类
     * @param videoEntity 视频信息类
     * @param mode 分享显示模式
     * @param source 统计分享来源
     */

    public static void show(Context context, View targetView, ShareEntity shareEntity,
                            VideoEntity videoEntity, String tab, String tag,int mode,
                            String source, final ShareMorePopupView.PopupController popupController,
                            final ShareTypeListener typeListener,boolean byDefaultView,final boolean haveFavorite,boolean useToSystemWb, Drawable dw){
        // Same as the main overload with no dislike listener.
        show(context, targetView, shareEntity, videoEntity, null, tab, tag, mode, source, popupController, typeListener,byDefaultView,haveFavorite,useToSystemWb,  dw);
    }

    public static void show(final Context context, View parentView, final ShareEntity shareEntity,
                            final VideoEntity videoEntity,DislikeMenu.DislikeConfirmListener dislikeListener, String tab, String tag,int mode,
                            final String source, final ShareMorePopupView.PopupController popupController,
                            final ShareTypeListener typeListener,boolean byDefaultView,final boolean haveFavorite,boolean useToSystemWb, Drawable dw){

        // Main panel builder. A null entity returns at once. An empty vid is filled from
        // videoEntity, and byDefaultView fills an empty tab and tag with "shareto" and "share";
        // both changes are written into the caller's entity.
        if(shareEntity == null){
            return;
        }

        if(TextUtils.isEmpty(shareEntity.vid) && videoEntity != null){
            shareEntity.vid = videoEntity.vid;
        }

        if(byDefaultView){
            if (TextUtils.isEmpty(shareEntity.tab)) {
                shareEntity.tab = "shareto";
            }
            if (TextUtils.isEmpty(shareEntity.tag)) {
                shareEntity.tag = "share";
            }
        }

        // The anchor is parentView or, for an Activity context, its content view; with neither,
        // the call returns without showing anything.
        View targetView = parentView;
        if (targetView == null && context instanceof Activity) {
            Activity activity = (Activity) context;
            targetView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }

        if (targetView == null) {
            return;
        }

        // The panel's tab and tag come from the video's statistics tab and contentTag, each ""
        // when missing.
        String mTab = null;
        String tagTmp = null;
        if(videoEntity != null){
            tagTmp = videoEntity.contentTag;
            if (videoEntity.videoStatisticsEntity != null) {
                mTab = videoEntity.videoStatisticsEntity.tab;
            }
        }
        if(mTab == null){
            mTab = "";
        }
        if(tagTmp == null){
            tagTmp ="";
        }

        final View targetViewF = targetView;//变量的最终结果只能被赋值一次

        ShareMorePopupView shareMorePopupView = new ShareMorePopupView(context, videoEntity, shareEntity,
                mTab, tagTmp, tag, mode,haveFavorite,useToSystemWb,false);
        final ShareDialog popupWindow = new ShareDialog(shareMorePopupView, -1, -1, false);



        // dw replaces the transparent background when given; either way a background is set so
        // outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(dw == null ? context.getResources().getDrawable(R.color.transparent) : dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 16 is SOFT_INPUT_ADJUST_RESIZE.
        popupWindow.setSoftInputMode(16);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        ShareOrderHelper.getInstance().bindShareButtons(context,shareEntity,popupWindow);
        popupWindow.setPopupDismissListener(new ShareDialog.PopupDismissListener() {
            @Override
            public void onDismiss() {
                shareMorePopupView.onPopupDismiss();
            }

            @Override
            public void onShow() {
                shareMorePopupView.onPopupShow();
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            try {
                shareMorePopupView.setControllerCallBack(new ShareMorePopupView.ControllerCallBack() {
                    @Override
                    public void dismiss() {
                        popupWindow.dismiss();
                    }
                });
                // Visibility changes are forwarded only when popupController also implements
                // PopupViewCallback; otherwise they are dropped.
                shareMorePopupView.setCallback(new ShareMorePopupView.PopupViewCallback() {
                    @Override
                    public void setControllerVisibility(int value) {
                        if (popupController instanceof ShareMorePopupView.PopupViewCallback) {
                            ((ShareMorePopupView.PopupViewCallback) popupController).setControllerVisibility(value);
                        }
                    }
                });
                shareMorePopupView.setOnShareClickListener(new ShareActionListener() {

                    // Each platform button starts the share with no result listener, then reports
                    // its code to typeListener. Only WeChat friend also sends a click log, and
                    // only with a videoEntity.
                    @Override
                    public void onWeixinShare(ShareEntity entity) {
                        shareToWeixin(context, entity);
                        if(videoEntity != null){
                            KPILog.sendClickLog(videoEntity.videoStatisticsEntity.tab, "\u5206\u4eab\u81f3\u5fae\u4fe1\u597d\u53cb", videoEntity.videoStatisticsEntity.from, videoEntity.contentTag, source, videoEntity.vid);
                        }

                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_WEIXIN);
                        }
                    }

                    @Override
                    public void onWeixinTimelineShare(ShareEntity entity) {
                        shareToTimeLine(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_WEIXIN_TIMELINE);
                        }
                    }

                    @Override
                    public void onQQShare(ShareEntity entity) {
                        shareToQQ(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_QQ);
                        }
                    }

                    @Override
                    public void onQZoneShare(ShareEntity entity) {
                        shareToQZone(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_QQZONE);
                        }
                    }

                    @Override
                    public void onWeiboShare(ShareEntity entity) {
                        shareToWeibo(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_WEIBO);
                        }
                    }

                    @Override
                    public void onHiShare(ShareEntity entity) {
                        shareToBaiduHi(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_HI);
                        }

                    }

                    // These two buttons only toast or log; the clipboard write and the chooser for
                    // those tools run in the more-tool listener below.
                    @Override
                    public void onCopyLink(ShareEntity entity) {
                        MToast.showToastMessage("\u590d\u5236\u6210\u529f");
                        sendShareClickLog(context, entity, videoEntity, mode, source, com.lorvidor.elvetor.R.string.sharetocopy);
                    }

                    @Override
                    public void onSystemShare(ShareEntity entity) {
                        sendShareClickLog(context, entity, videoEntity, mode, source, com.lorvidor.elvetor.R.string.more);
                    }

                    @Override
                    public void onMoreShare(ShareEntity entity) {
                        shareToMore(context, entity);
                    }

                    // Without a network only a toast is shown and nothing is logged.
                    @Override
                    public void onSaveImage(ShareEntity entity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_invalid);
                            return;
                        }
                        new SchemeBuilder(entity.videoShowUrl).handle(context);
                        KPILog.sendMiniDetailCrbtShareClick(entity.vid, entity.tab, entity.tag, context.getString(com.lorvidor.elvetor.R.string.video_show_text), 0);
                    }

                });
                shareMorePopupView.setOnMoreToolClickListener(new ShareMorePopupView.MoreToolClickListener() {
                    @Override
                    public void onResult(int tool, ShareEntity entity, boolean favored) {
                        // TOOL_COPYLINK copies the link; TOOL_SYSTEM_SHARE reports SHOW_SHARE_POP
                        // and opens the system chooser; other tools are ignored here.
                        switch (tool){
                            case MoreOperationTools.TOOL_COPYLINK:
                                copyToClipboard(context, entity);
                                break;
                            case MoreOperationTools.TOOL_SYSTEM_SHARE:
                                if (typeListener != null) {
                                    typeListener.onShareSelected(SHOW_SHARE_POP);
                                }
                                shareToMore(context, entity);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Gravity 81 (BOTTOM | CENTER_HORIZONTAL) pins the sheet to the bottom of the
                // anchor's window; errors while showing are printed, not rethrown.
                popupWindow.showAtLocation(targetViewF, 81, 0, 0);
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        handlerPopupwindow(popupWindow);

    }

    /**
     * 直接点击显示模式（点击之后不再点击分享）
     */
    public static void showWithNoClickLog(Context context, View targetView, ShareEntity shareEntity,
                            VideoEntity videoEntity, String tab, String tag,int mode,
                            String source, final ShareMorePopupView.PopupController popupController,
                            final ShareTypeListener typeListener,VideoActionListener videoActionListener,boolean byDefaultView,final boolean haveFavorite,boolean useToSystemWb){
        // Variant of the main builder without the tab/tag defaults, the custom background, the
        // dislike listener and the controller-visibility callback. It otherwise fills vid,
        // resolves the anchor and wires the buttons the same way.
        if(shareEntity == null){
            return;
        }

        if(TextUtils.isEmpty(shareEntity.vid) && videoEntity != null){
            shareEntity.vid = videoEntity.vid;
        }
        if (targetView == null && context instanceof Activity) {
            Activity activity = (Activity) context;
            targetView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }

        if (targetView == null) {
            return;
        }

        String mTab = null;
        String tagTmp = null;
        if(videoEntity != null){
            tagTmp = videoEntity.contentTag;
            if (videoEntity.videoStatisticsEntity != null) {
                mTab = videoEntity.videoStatisticsEntity.tab;
            }
        }
        if(mTab == null){
            mTab = "";
        }
        if(tagTmp == null){
            tagTmp ="";
        }
        ShareMorePopupView shareMorePopupView = new ShareMorePopupView(context, videoEntity, shareEntity,
                mTab, tagTmp, tag, mode,haveFavorite,useToSystemWb,false);
        final ShareDialog popupWindow = new ShareDialog(shareMorePopupView, -1, -1, false);



        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(16);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        ShareOrderHelper.getInstance().bindShareButtons(context,shareEntity,popupWindow);
        popupWindow.setPopupDismissListener(new ShareDialog.PopupDismissListener() {
            @Override
            public void onDismiss() {
                shareMorePopupView.onPopupDismiss();
            }

            @Override
            public void onShow() {
                shareMorePopupView.onPopupShow();
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            try {
                shareMorePopupView.setControllerCallBack(new ShareMorePopupView.ControllerCallBack() {
                    @Override
                    public void dismiss() {
                        popupWindow.dismiss();
                    }
                });

                shareMorePopupView.setOnShareClickListener(new ShareActionListener() {

                    @Override
                    public void onWeixinShare(ShareEntity entity) {
                        shareToWeixin(context, entity);
                        if(videoEntity != null){
                            KPILog.sendClickLog(videoEntity.videoStatisticsEntity.tab, "\u5206\u4eab\u81f3\u5fae\u4fe1\u597d\u53cb", videoEntity.videoStatisticsEntity.from, videoEntity.contentTag, source, videoEntity.vid);
                        }

                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_WEIXIN);
                        }
                    }

                    @Override
                    public void onWeixinTimelineShare(ShareEntity entity) {
                        shareToTimeLine(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_WEIXIN_TIMELINE);
                        }
                    }

                    @Override
                    public void onQQShare(ShareEntity entity) {
                        shareToQQ(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_QQ);
                        }
                    }

                    @Override
                    public void onQZoneShare(ShareEntity entity) {
                        shareToQZone(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_QQZONE);
                        }
                    }

                    @Override
                    public void onWeiboShare(ShareEntity entity) {
                        shareToWeibo(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_WEIBO);
                        }
                    }

                    @Override
                    public void onHiShare(ShareEntity entity) {
                        shareToBaiduHi(context, entity);
                        if (typeListener != null) {
                            typeListener.onShareSelected(SHARE_HI);
                        }

                    }

                    @Override
                    public void onCopyLink(ShareEntity entity) {
                        MToast.showToastMessage("\u590d\u5236\u6210\u529f");
                        sendShareClickLog(context, entity, videoEntity, mode, source, com.lorvidor.elvetor.R.string.sharetocopy);
                    }

                    @Override
                    public void onSystemShare(ShareEntity entity) {
                        sendShareClickLog(context, entity, videoEntity, mode, source, com.lorvidor.elvetor.R.string.more);
                    }

                    @Override
                    public void onMoreShare(ShareEntity entity) {
                        shareToMore(context, entity);
                    }

                    @Override
                    public void onSaveImage(ShareEntity entity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(com.lorvidor.elvetor.R.string.network_invalid);
                            return;
                        }
                        new SchemeBuilder(entity.videoShowUrl).handle(context);
                        KPILog.sendMiniDetailCrbtShareClick(entity.vid, entity.tab, entity.tag, context.getString(com.lorvidor.elvetor.R.string.video_show_text), 0);
                    }

                });
                shareMorePopupView.setOnMoreToolClickListener(videoActionListener);
                shareMorePopupView.setOnMoreToolClickListener(new ShareMorePopupView.MoreToolClickListener() {
                    @Override
                    public void onResult(int tool, ShareEntity entity, boolean favored) {
                        switch (tool){
                            case MoreOperationTools.TOOL_COPYLINK:
                                copyToClipboard(context, entity);
                                break;
                            case MoreOperationTools.TOOL_SYSTEM_SHARE:
                                if (typeListener != null) {
                                    typeListener.onShareSelected(SHOW_SHARE_POP);
                                }
                                shareToMore(context, entity);
                                break;
                            default:
                                break;
                        }
                    }
                });
                popupWindow.showAtLocation(targetView, 81, 0, 0);
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        handlerPopupwindow(popupWindow);
    }

    public static void showMore(final Context context, View parentView, final ShareEntity shareEntity,
                                final VideoEntity videoEntity, String tab, String tag, int mode,
                                String source, final ShareMorePopupView.PopupController popupController,
                                final ShareTypeListener typeListener) {
        // Bottom "more" sheet built on BottomMorePopupView, with the same vid fill, anchor lookup
        // and tab/tag resolution as show and all three feature flags false. The view hides itself
        // through HideCallback, is made visible when the dialog shows and unregisters its listener
        // on dismiss.
        if(shareEntity == null){
            return;
        }

        if(TextUtils.isEmpty(shareEntity.vid) && videoEntity != null){
            shareEntity.vid = videoEntity.vid;
        }

        View targetView = parentView;
        if (targetView == null && context instanceof Activity) {
            Activity activity = (Activity) context;
            targetView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }

        if (targetView == null) {
            return;
        }

        String mTab = null;
        String tagTmp = null;
        if(videoEntity != null){
            tagTmp = videoEntity.contentTag;
            if (videoEntity.videoStatisticsEntity != null) {
                mTab = videoEntity.videoStatisticsEntity.tab;
            }
        }
        if(mTab == null){
            mTab = "";
        }
        if(tagTmp == null){
            tagTmp ="";
        }

        BottomMorePopupView moreView = new BottomMorePopupView(context, videoEntity, shareEntity,
                mTab, tagTmp, tag, mode, false, false, false);
        final ShareDialog popupWindow = new ShareDialog(moreView, -1, -1, false);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(16);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        ShareOrderHelper.getInstance().bindShareButtons(context,shareEntity,popupWindow);
        popupWindow.setPopupDismissListener(new ShareDialog.PopupDismissListener() {
            @Override
            public void onDismiss() {
                moreView.unregisterListener();
            }

            @Override
            public void onShow() {
                moreView.setVisibility(View.VISIBLE);
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            try {
                moreView.setControllerCallBack(new BottomMorePopupView.HideCallback() {
                    @Override
                    public void hide() {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(targetView, 81, 0, 0);
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * popup统一处理
     */
    public static void handlerPopupwindow(PopupWindow popupwindow) {
    }

    /**
     * One callback per panel button, each receiving the entity the panel passes. Every builder in
     * this file implements all ten, leaving some empty.
     */
    public interface ShareActionListener {

        void onWeixinShare(ShareEntity entity);

        void onWeixinTimelineShare(ShareEntity entity);

        void onQQShare(ShareEntity entity);

        void onQZoneShare(ShareEntity entity);

        void onWeiboShare(ShareEntity entity);

        void onHiShare(ShareEntity entity);

        void onCopyLink(ShareEntity entity);

        void onSystemShare(ShareEntity entity);

        void onMoreShare(ShareEntity entity);

        void onSaveImage(ShareEntity entity);
    }

    public interface ShareWindowListener {
    }

    /**
     * resultCode is SHARE_SCCUESS, SHARE_FAIL or SHARE_CANCEL (0, which normalShare also sends
     * early). data is "" on every call made in this file.
     */
    public interface OnShareResultListener {
        void onResult(int resultCode, String data);
    }

    /**
     * Per-video action callbacks; in this file one is only handed to the panel in
     * showWithNoClickLog.
     */
    public interface VideoActionListener {

        void onLikeClicked(VideoEntity model);

        void onDislikeClicked(VideoEntity model);

        void onCollectClicked(VideoEntity model);

        void onDownloadClicked(VideoEntity model);

        void onReportClicked(VideoEntity model);

        void onShareToolResult(VideoEntity model, String msg);

        void onSharePlatformSelected(VideoEntity model, String msg);

        void onFollowStateChanged(VideoEntity model, boolean followed);

        void onFavoriteClicked(VideoEntity model);

        void onRefreshClicked(VideoEntity model);

        void onShareCountUpdated(VideoEntity model);

        void onMoreClicked(VideoEntity model);

        void onCommentClicked(VideoEntity model);

        void onPlayClicked(VideoEntity model);

    }
}
