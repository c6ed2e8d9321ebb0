/*
 * Handles the actions of a share panel: each callback sends one ShareEntity to one destination
 * through ShareManager (a social MediaType, a forward message, the clipboard, the system share
 * path or a scheme), then notifies the optional social listener, records a live-room tracker label
 * and sends a click log. The context, the listeners and the isShareTo flag are set at construction
 * and shared by every callback; shareResultListener is passed only to ShareManager.share. Actions
 * that need the network check connectivity first and stop after a toast when offline. Every body
 * can be taken over at runtime by the static $ic interceptor.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.LiveRoomActivityTracker;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.searchbox.live.interfaces.service.ShareService;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$34 implements ShareManager.ShareActionListener
{
    /**
     * Runtime hook shared by all instances; when it is set, each method first offers its call to
     * it and runs its own body only if the hook returns null.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context context;
    /**
     * Optional; when set, it is told of each completed action through onItemClicked(null), always
     * after the share call has been started.
     */
    public ShareService.IOnSocialListener socialListener;
    /**
     * Handed only to ShareManager.share, so it hears results for the MediaType shares and not for
     * the forward, copy, system or scheme actions.
     */
    public ShareManager.OnShareResultListener shareResultListener;
    public boolean isShareTo;

    /**
     * The isShareTo flag is stored as is; it switches the two click-log labels in every share action.
     */
    public ShareManager$34(Context context, ShareService.IOnSocialListener iOnSocialListener, ShareManager.OnShareResultListener onShareResultListener, boolean isShareTo) {
        // When the hook is set it is told about construction first; if it sets bit 1 of the flag
        // it runs the body itself, and the fields below stay unassigned.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, iOnSocialListener, onShareResultListener, Boolean.valueOf(isShareTo)};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.context = context;
        this.socialListener = iOnSocialListener;
        this.shareResultListener = onShareResultListener;
        this.isShareTo = isShareTo;
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onWeixinShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        // Forwards through sendForwardMsg with no connectivity check and no click log, unlike the
        // other share actions.
        if (interceptable == null || interceptable.invokeL(1048576, this, shareEntity) == null) {
            ShareManager.sendForwardMsg(this.context, shareEntity, null);
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onWeixinTimelineShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, shareEntity) == null) {
            // Offline, only a toast is shown, so neither the listener, the tracker nor the KPI log
            // is reached.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // The destination is set by the MediaType argument alone; the same sequence of share
            // call, listener, tracker and log repeats in the other MediaType callbacks with a
            // different type, label and string resource.
            ShareManager.share(this.context, MediaType.WEIXIN_TIMELINE, shareEntity, this.shareResultListener);
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            LiveRoomActivityTracker.openLiveRoom(this.context, "分享至朋友圈");
            // The log reads tab, tag and source from the entity, so it is skipped for a null
            // entity, while the share call above still receives that null.
            if (shareEntity != null) {
                String string = this.context.getString(R.string.sharetoweixincicle);
                // First label is "share_to" when isShareTo is set; otherwise it is the entity's
                // tab, or "shareto" when the tab is empty. For example, tab "index" gives
                // ("share_to", "index") with the flag set and ("index", null) without it, and an
                // empty tab without the flag gives ("shareto", null).
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onQQShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // The target here is WEIXIN_FRIEND, paired with the sharetoweixinfriend string; the
            // callback name does not choose the destination, the MediaType does.
            ShareManager.share(this.context, MediaType.WEIXIN_FRIEND, shareEntity, this.shareResultListener);
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            LiveRoomActivityTracker.openLiveRoom(this.context, "分享至微信");
            if (shareEntity != null) {
                String string = this.context.getString(R.string.sharetoweixinfriend);
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onQZoneShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // SINAWEIBO is the target, paired with the sharetoweibo string for the log.
            ShareManager.share(this.context, MediaType.SINAWEIBO, shareEntity, this.shareResultListener);
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            LiveRoomActivityTracker.openLiveRoom(this.context, "分享至新浪微博");
            if (shareEntity != null) {
                String string = this.context.getString(R.string.sharetoweibo);
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onWeiboShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // QQFRIEND is the target, paired with the sharetoqq string for the log.
            ShareManager.share(this.context, MediaType.QQFRIEND, shareEntity, this.shareResultListener);
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            LiveRoomActivityTracker.openLiveRoom(this.context, "分享至QQ");
            if (shareEntity != null) {
                String string = this.context.getString(R.string.sharetoqq);
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onHiShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // QZONE is the target, paired with the sharetoqqzone string for the log.
            ShareManager.share(this.context, MediaType.QZONE, shareEntity, this.shareResultListener);
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            LiveRoomActivityTracker.openLiveRoom(this.context, "分享至QQ空间");
            if (shareEntity != null) {
                String string = this.context.getString(R.string.sharetoqqzone);
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onCopyLink(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, shareEntity) == null) {
            // Copying needs no network, so there is no connectivity check, and the success toast
            // is shown as soon as the copy call returns.
            ShareManager.copyToClipboard(this.context, shareEntity);
            MToast.showToastMessage("复制成功");
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            LiveRoomActivityTracker.openLiveRoom(this.context, "复制链接");
            if (shareEntity != null) {
                String string = this.context.getString(R.string.sharetocopy);
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onSystemShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, shareEntity) == null) {
            // Hands the entity to the system share path; here the tracker label is recorded before
            // the listener is notified, the reverse of the other actions.
            ShareManager.shareToMore(this.context, shareEntity);
            LiveRoomActivityTracker.openLiveRoom(this.context, "更多");
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            if (shareEntity != null) {
                String string = this.context.getString(R.string.more);
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onMoreShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // BAIDUHI is the target, paired with the sharetohi string for the log.
            ShareManager.share(this.context, MediaType.BAIDUHI, shareEntity, this.shareResultListener);
            if (this.socialListener != null) {
                this.socialListener.onItemClicked(null);
            }
            LiveRoomActivityTracker.openLiveRoom(this.context, "分享至百度Hi");
            if (shareEntity != null) {
                String string = this.context.getString(R.string.sharetohi);
                KPILog.sendShareVideoClickLog(this.isShareTo ? "share_to" : TextUtils.isEmpty(shareEntity.tab) ? "shareto" : shareEntity.tab, this.isShareTo ? shareEntity.tab : null, shareEntity.tag, null, string, shareEntity.source, null, null, null);
            }
        }
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareActionListener
    public void onSaveImage(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // After the connectivity check, this action passes videoShowUrl to SchemeBuilder to be
            // handled with this context; it neither notifies socialListener nor records a tracker
            // label.
            new SchemeBuilder(shareEntity.videoShowUrl).handle(this.context);
            if (shareEntity != null) {
                // Uses sendMiniDetailCrbtShareClick instead of the share click log, so isShareTo
                // has no effect on this action.
                KPILog.sendMiniDetailCrbtShareClick(shareEntity.vid, shareEntity.tab, shareEntity.tag, this.context.getString(R.string.video_show_text), 0);
            }
        }
    }
}
