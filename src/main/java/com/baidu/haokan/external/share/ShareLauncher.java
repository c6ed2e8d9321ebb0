/*
 * Builds and shows a bottom-anchored share panel for a feed collection, then sends each platform
 * tap to ShareManager and to a click log. showSharePopup forwards to showSharePopupInternal, which
 * checks its inputs, wraps a ShareMorePopupView in a full-screen ShareDialog, attaches dismiss,
 * share and tool listeners, and shows the dialog. Each share callback checks the network where
 * needed, starts the share, passes a numeric type code to the caller's ShareTypeListener, and for
 * most platforms calls reportShareClick, which sends a "share_click" log built from the
 * collection's topic id and type. Closing runs the popup's exit animation before the dialog is
 * really dismissed.
 */
package com.baidu.haokan.external.share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.order.ShareOrderHelper;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示合集分享浮层并上报分享点击
 */
public class ShareLauncher {
    /**
     * Entry point for callers; it passes every argument through unchanged, with needDelete fixed
     * to false.
     */
    public static void showSharePopup(Context context, View anchor, final ShareEntity shareEntity, String tab, String tag, int
            mode, String resource, final ShareMorePopupView.HideListener listener,
                                      final ShareManager.ShareTypeListener typeListener,
                                      final FeedCollectionEntity collectionEntity) {
        showSharePopupInternal(context,anchor,shareEntity,tab,tag,mode,resource,listener,typeListener,false,collectionEntity);
    }

    public static void showSharePopupInternal(final Context context, View anchor, final ShareEntity shareEntity, String tab, String tag, int mode, String resource,
                                               final ShareMorePopupView.HideListener listener, final ShareManager.ShareTypeListener typeListener,
                                               boolean needDelete, final FeedCollectionEntity collectionEntity) {
        // Both the share payload and the collection are required; if either is null, nothing is
        // shown and no listener is called.
        if (shareEntity == null) { return; }
        if(collectionEntity == null){ return; }
        // When no anchor is given, an Activity context supplies its content view so the dialog
        // still has a window to attach to; a non-Activity context with a null anchor returns at
        // the next check.
        if (anchor == null && context instanceof Activity){
            anchor = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if(anchor == null){ return; }
        // The panel needs a VideoEntity, so a new one is filled with only the collection's
        // subscribe flag and app id, and its other fields keep their defaults.
        VideoEntity entity = new VideoEntity();
        entity.isSubcribe=collectionEntity.isSubscribed;
        entity.appid = collectionEntity.appId;
        final ShareMorePopupView popupView = new ShareMorePopupView(context, entity, shareEntity, "", "", tag, mode,false,true,false);
        // Match-parent in both directions makes the dialog cover the screen; the transparent
        // background set next keeps the content behind it visible.
        final ShareDialog dialog = new ShareDialog(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT, false);
        dialog.setBackgroundDrawable(context.getResources().getDrawable(com.baidu.crius.R.color.transparent));
        // Focusable plus outside-touchable lets the dialog take key input and react to taps
        // outside its content.
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The context, payload and dialog go to ShareOrderHelper before the dismiss logic is
        // attached and before the dialog is shown.
        ShareOrderHelper.getInstance().bindShareButtons(context, shareEntity, dialog);
        // Dismissal has two stages: this listener starts the exit animation, and only realDismiss,
        // run when the animation finishes, closes the window. The caller's hide listener runs at
        // once, before the animation ends.
        dialog.setOnDialogDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void onDismiss() {
                popupView.playExitAnimation(new ShareMorePopupView.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        dialog.realDismiss();
                    }
                });
                if (listener != null) {
                    listener.hide();
                }
            }
        });
        // Acts as a toggle: a dialog that reports itself as showing is dismissed instead of shown
        // again; otherwise the listeners are wired and it is shown.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            // An exception while wiring listeners or showing the window is caught and printed, so
            // a failed show leaves no panel instead of crashing the caller.
            try {
                // The panel's own close request goes through dialog.dismiss, and so through the
                // animated two-stage dismissal set above.
                popupView.setControllerCallBack(new ShareMorePopupView.HideListener() {
                    @Override
                    public void hide() {
                        dialog.dismiss();
                    }
                });
                // Type codes passed to typeListener: 1 Weixin, 2 Weixin timeline, 3 QQ, 4 QZone, 5
                // Weibo, 6 Hi, 7 system share, 8 copy link. onMoreShare and onSaveImage do
                // nothing.
                popupView.setOnShareClickListener(new ShareManager.ShareActionListener() {
                    @Override
                    public void onMoreShare(ShareEntity shareEntity) {

                    }

                    @Override
                    public void onWeixinTimelineShare(ShareEntity shareEntity) {
                        // A share that needs the network stops here with a toast when offline, so
                        // neither the type listener nor the click log fires for that tap.
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.network_invalid);
                            return;
                        }
                        // The result callback is empty, so the type code and log below are sent
                        // when the share is started, whatever its outcome.
                        ShareManager.shareToTimeLine(context, shareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int errorCode, String message) {

                            }
                        });
                        if (typeListener != null) {
                            typeListener.onShareType(2);
                        }

                        // The log's name field is the localized label from resources, so its text
                        // follows the app's current locale.
                        reportShareClick(collectionEntity,context.getString(R.string.sharetoweixincicle));
                    }

                    @Override
                    public void onWeixinShare(ShareEntity shareEntity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.network_invalid);
                            return;
                        }
                        ShareManager.shareToWeixin(context, shareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int errorCode, String message) {

                            }
                        });
                        if (typeListener != null) {
                            typeListener.onShareType(1);
                        }

                        reportShareClick(collectionEntity,context.getString(R.string.sharetoweixinfriend));
                    }

                    @Override
                    public void onWeiboShare(ShareEntity shareEntity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.network_invalid);
                            return;
                        }
                        ShareManager.shareToWeibo(context, shareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int errorCode, String message) {

                            }
                        });
                        if (typeListener != null) {
                            typeListener.onShareType(5);
                        }

                        reportShareClick(collectionEntity,context.getString(R.string.sharetoweibo));
                    }

                    @Override
                    public void onQQShare(ShareEntity shareEntity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.network_invalid);
                            return;
                        }
                        ShareManager.shareToQQ(context, shareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int errorCode, String message) {

                            }
                        });
                        if (typeListener != null) {
                            typeListener.onShareType(3);
                        }

                        reportShareClick(collectionEntity,context.getString(R.string.sharetoqq));
                    }

                    @Override
                    public void onQZoneShare(ShareEntity shareEntity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.network_invalid);
                            return;
                        }
                        ShareManager.shareToQZone(context, shareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int errorCode, String message) {

                            }
                        });
                        if (typeListener != null) {
                            typeListener.onShareType(4);
                        }
                    }

                    @Override
                    public void onCopyLink(ShareEntity shareEntity) {
                        // Copy link skips the network check: it copies, shows a toast, sends code
                        // 8 and logs the tap.
                        ShareManager.copyToClipboard(context, shareEntity);
                        MToast.showToastMessage("复制成功");
                        if (typeListener != null) {
                            typeListener.onShareType(8);
                        }

                        reportShareClick(collectionEntity,context.getString(R.string.sharetocopy));
                    }

                    @Override
                    public void onSystemShare(ShareEntity shareEntity) {
                        // System share also skips the network check and is logged under the "more"
                        // label.
                        ShareManager.shareToMore(context, shareEntity);
                        if (typeListener != null) {
                            typeListener.onShareType(7);
                        }

                        reportShareClick(collectionEntity,context.getString(R.string.more));
                    }

                    @Override
                    public void onHiShare(ShareEntity shareEntity) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.network_invalid);
                            return;
                        }
                        ShareManager.shareToBaiduHi(context, shareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int errorCode, String message) {

                            }
                        });
                        if (typeListener != null) {
                            typeListener.onShareType(6);
                        }

                        reportShareClick(collectionEntity,context.getString(R.string.sharetohi));
                    }

                    @Override
                    public void onSaveImage(ShareEntity shareEntity) {
                    }
                });

                popupView.setOnMoreToolClickListener(new ShareManager.VideoActionListener() {
                    @Override
                    public void onCollectClicked(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onDownloadClicked(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onDislikeClicked(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onLikeClicked(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onFavoriteClicked(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onFollowStateChanged(VideoEntity entity, boolean success) {
                    }

                    @Override
                    public void onShareToolResult(VideoEntity entity, String content) {

                    }

                    @Override
                    public void onSharePlatformSelected(VideoEntity entity, String content) {

                    }

                    @Override
                    public void onRefreshClicked(VideoEntity entity) {
                    }

                    @Override
                    public void onShareCountUpdated(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onMoreClicked(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onReportClicked(VideoEntity entity) {// 举报
                        // The report uses the VideoEntity handed back by the panel, not the
                        // collection; it opens the report page with that entity's vid, then logs
                        // the tap.
                        ShareUtils.openReportPage(context, entity, entity.vid);
                        List<AbstractMap.SimpleEntry> list = new ArrayList<>();
                        // Example: a tab that VideoDetailLauncher treats as a detail page, or a
                        // videoType of "long_video", adds videotype=long_video; any other entity
                        // gets only the url field.
                        if (VideoDetailLauncher.isDetailPage(entity.videoStatisticsEntity.tab) || "long_video".equals(entity.videoType)) {
                            list.add(new AbstractMap.SimpleEntry("videotype", "long_video"));
                        }
                        // ClarityUtils resolves the video source url that is sent along with the
                        // report click.
                        final String url = ClarityUtils.getVideoSrc(entity);
                        list.add(new AbstractMap.SimpleEntry("url", url));
                        // Logged under "report" in the "more_zone" area with the entity's tab,
                        // content tag and vid, plus the extra fields built above.
                        KPILog.sendClickLog("report", "举报反馈", entity.videoStatisticsEntity.tab, entity.contentTag, "more_zone", entity.vid, null, list);
                    }

                    @Override
                    public void onCommentClicked(VideoEntity videoEntity) {

                    }

                    @Override
                    public void onPlayClicked(VideoEntity videoEntity) {

                    }
                });

                // Shown at the bottom center of the anchor's window with no offset; update then
                // applies the settings made above to the now-visible window.
                dialog.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                dialog.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards unchanged to sendShareClickLog.
     */
    public static void reportShareClick(FeedCollectionEntity collectionEntity , String shareTo){
        sendShareClickLog(collectionEntity,shareTo);
    }

    /**
     * Sends a real-time click log for one share tap on a collection; a null collection sends
     * nothing.
     */
    public static void sendShareClickLog(FeedCollectionEntity collectionEntity , String shareTo){
        if(collectionEntity == null){ return; }
        // Entry order: vid is the topic id, videotype is fixed to "album", disting_type is the
        // topic type, loc is "more_zone", name is the platform label. Example: tapping QQ on a
        // collection whose topic id is "t1" gives vid=t1, videotype=album, name set to the
        // sharetoqq string.
        List<AbstractMap.SimpleEntry> entries=new ArrayList<>();
        entries.add(new AbstractMap.SimpleEntry("vid",collectionEntity.getTopicId()));
        entries.add(new AbstractMap.SimpleEntry("videotype","album"));
        entries.add(new AbstractMap.SimpleEntry("disting_type",collectionEntity.getTopicType()));
        entries.add(new AbstractMap.SimpleEntry("loc","more_zone"));
        entries.add(new AbstractMap.SimpleEntry("name",shareTo));
        // Fixed action, type, tab and tag values mark every share click sent from here the same
        // way; only the entries tell platform and collection apart.
        KPILog.sendRealClickLog("share_click","shareto","index","recommend",entries);
    }
}
