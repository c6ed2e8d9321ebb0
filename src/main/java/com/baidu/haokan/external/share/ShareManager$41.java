/*
 * Implements the share-target callbacks for one share panel. The constructor captures the context,
 * video entity, share source, tab flag, panel mode and an optional type listener, and each
 * callback reads them later. Every callback first offers the call to the static Titan
 * Interceptable and stops if it returns a non-null result. Most targets then follow the same path:
 * stop with a toast when NetworkMonitor reports no network, start a ShareManager share call with a
 * result callback, send one click log chosen by mode, video entity and tab, and finally report a
 * per-target integer to the type listener. Copy-link, system share, save-image and the Weixin
 * forward callback depart from this path in the ways noted on each.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

/**
 * Holds the values captured when the listener is built. No method reassigns them, so every
 * callback logs against the same video entity, mode and source.
 */
public final class ShareManager$41 implements ShareManager.ShareActionListener {
    /**
     * Because this field is static, one interceptor, when set, governs every instance. While it is
     * null, all methods run their own bodies.
     */
    public static Interceptable $ic;
    /**
     * No method here reads or writes this field.
     */
    public transient FieldHolder $fh;
    /**
     * Consulted only when the mode is not a works mode and val$videoEntity is null. It then allows
     * the tab-based log, provided the share entity carries a non-empty tab.
     */
    public boolean val$withTab;
    /**
     * Works modes require this to be non-null, because those branches read vid, appid and other
     * fields from it directly. Other modes test it for null before use.
     */
    public VideoEntity val$videoEntity;
    /**
     * Passed to the click logs in the works-mode and video-entity branches; the tab branch uses
     * shareEntity.source instead.
     */
    public String val$shareSource;
    /**
     * May be null. Every callback that notifies it checks for null first, and onSaveImage and
     * onWeixinShare never notify it.
     */
    public ShareManager.ShareTypeListener val$typeListener;
    /**
     * Compared against the four ShareMorePopupView works modes to choose the center log. Any other
     * value falls back to the video-entity or tab logs.
     */
    public int val$mode;
    /**
     * Used for the share calls and to resolve the per-target label strings passed to the logs.
     */
    public Context val$context;

    public ShareManager$41(Context context, VideoEntity videoEntity, String shareSource, boolean withTab, int mode, ShareManager.ShareTypeListener shareTypeListener) {
        Interceptable interceptable = $ic;
        // Titan hotfix runtime may take over construction
        if (interceptable != null) {
            // When an interceptor is installed, it first receives the raw arguments. If it sets
            // bit 1 of flag, it also runs the initializer body with this as the target, and the
            // constructor returns before any field below is assigned.
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, videoEntity, shareSource, withTab, mode, shareTypeListener};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int secondFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // Normal path: store each captured value so the callbacks can read it later.
        this.val$context = context;
        this.val$videoEntity = videoEntity;
        this.val$shareSource = shareSource;
        this.val$withTab = withTab;
        this.val$mode = mode;
        this.val$typeListener = shareTypeListener;
    }

    @Override
    public void onWeixinShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeL means the interceptor handled the call, so the body is
        // skipped. Each callback passes its own id; this one passes 0x100000.
        if (interceptable != null && interceptable.invokeL(0x100000, this, shareEntity) != null) {
            return;
        }
        // Unlike most other targets, this path has no network check, sends no click log and does
        // not notify the type listener. It only forwards to sendForwardMsg with the captured video
        // entity.
        ShareManager.sendForwardMsg(this.val$context, shareEntity, this.val$videoEntity);
    }

    @Override
    public void onWeixinTimelineShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100001, this, shareEntity) != null) {
            return;
        }
        // Without network, the user sees the network_invalid toast and nothing else happens: no
        // share, no log and no listener call.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        // The share starts before the click log is sent. Its outcome goes to a separate callback
        // object built from this listener and the entity, so result handling happens later and
        // apart from the logging below.
        ShareManager.shareToTimeLine(this.val$context, shareEntity, new ShareManager$41$1(this, shareEntity));
        // Branch order matters. Works modes win even if the video entity is null; next comes a
        // non-null video entity, then the tab fallback. At most one click log is sent, and none
        // when all three fail. Example: a non-works mode with a null video entity, withTab true
        // and an empty shareEntity.tab sends nothing.
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoweixincicle), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            // Tab and pre-tab come from the entity's videoStatisticsEntity, so that object must
            // also be non-null on this branch.
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoweixincicle), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            // Tab fallback: every value comes from the share entity, and the video-only fields are
            // passed as null.
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.sharetoweixincicle), shareEntity.source, null, null, null);
        }
        // As its final step, this handler reports 2. Each callback reports a different integer.
        if (this.val$typeListener != null) {
            this.val$typeListener.onShareSelected(2);
        }
    }

    @Override
    public void onQQShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100002, this, shareEntity) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        // Starts ShareManager.shareToWeixin with its own result callback, and every log branch
        // below uses the sharetoweixinfriend label.
        ShareManager.shareToWeixin(this.val$context, shareEntity, new ShareManager$41$2(this, shareEntity));
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoweixinfriend), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoweixinfriend), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.sharetoweixinfriend), shareEntity.source, null, null, null);
        }
        if (this.val$typeListener != null) {
            // The listener code for this handler is 1.
            this.val$typeListener.onShareSelected(1);
        }
    }

    @Override
    public void onQZoneShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100003, this, shareEntity) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        // Starts ShareManager.shareToWeibo; the logs below use the sharetoweibo label.
        ShareManager.shareToWeibo(this.val$context, shareEntity, new ShareManager$41$3(this, shareEntity));
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoweibo), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoweibo), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.sharetoweibo), shareEntity.source, null, null, null);
        }
        if (this.val$typeListener != null) {
            // The listener code for this handler is 5.
            this.val$typeListener.onShareSelected(5);
        }
    }

    @Override
    public void onWeiboShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100004, this, shareEntity) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        // Starts ShareManager.shareToQQ; the logs below use the sharetoqq label.
        ShareManager.shareToQQ(this.val$context, shareEntity, new ShareManager$41$4(this, shareEntity));
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoqq), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoqq), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.sharetoqq), shareEntity.source, null, null, null);
        }
        if (this.val$typeListener != null) {
            // The listener code for this handler is 3.
            this.val$typeListener.onShareSelected(3);
        }
    }

    @Override
    public void onHiShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100005, this, shareEntity) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        // Starts ShareManager.shareToQZone; the logs below use the sharetoqqzone label.
        ShareManager.shareToQZone(this.val$context, shareEntity, new ShareManager$41$5(this, shareEntity));
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoqqzone), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetoqqzone), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.sharetoqqzone), shareEntity.source, null, null, null);
        }
        if (this.val$typeListener != null) {
            // The listener code for this handler is 4.
            this.val$typeListener.onShareSelected(4);
        }
    }

    @Override
    public void onCopyLink(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100006, this, shareEntity) != null) {
            return;
        }
        // Copying needs no network, so there is no connectivity check. The confirmation toast
        // appears right after copying and before any logging.
        ShareManager.copyToClipboard(this.val$context, shareEntity);
        MToast.showToastMessage("\u590d\u5236\u6210\u529f");
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetocopy), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetocopy), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.sharetocopy), shareEntity.source, null, null, null);
        }
        if (this.val$typeListener != null) {
            // The listener code for this handler is 8.
            this.val$typeListener.onShareSelected(8);
        }
    }

    @Override
    public void onSaveImage(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        // The interceptor id here is 0x100009, distinct from the ids 0x100000 to 0x100008 used by
        // the other callbacks.
        if (interceptable != null && interceptable.invokeL(0x100009, this, shareEntity) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        // Opens shareEntity.videoShowUrl through SchemeBuilder instead of a ShareManager share
        // call. This handler neither picks a log by mode nor notifies the type listener.
        new SchemeBuilder(shareEntity.videoShowUrl).handle(this.val$context);
        if (shareEntity != null) {
            // Sends a separate log keyed on the share entity's vid, tab and tag, with the
            // video_show_text label and a final argument of 0.
            KPILog.sendMiniDetailCrbtShareClick(shareEntity.vid, shareEntity.tab, shareEntity.tag, this.val$context.getString(R.string.video_show_text), 0);
        }
    }

    @Override
    public void onSystemShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100007, this, shareEntity) != null) {
            return;
        }
        // Here the click log is sent before the share call, and there is no network check and no
        // result callback.
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.more), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.more), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.more), shareEntity.source, null, null, null);
        }
        // Hands the entity to ShareManager.shareToMore, whose label, more, was already used in the
        // log above.
        ShareManager.shareToMore(this.val$context, shareEntity);
        if (this.val$typeListener != null) {
            // The listener code for this handler is 7.
            this.val$typeListener.onShareSelected(7);
        }
    }

    @Override
    public void onMoreShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(0x100008, this, shareEntity) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        // Starts ShareManager.shareToBaiduHi with its own result callback; the logs below use the
        // sharetohi label.
        ShareManager.shareToBaiduHi(this.val$context, shareEntity, new ShareManager$41$6(this, shareEntity));
        // As in the other handlers, all the works modes take the center log. Other modes fall
        // through to the video-entity or tab branches.
        if (this.val$mode == ShareMorePopupView.MODE_WORKS || this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE || this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT || this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
            KPILog.sendCenterShareVideoClickLog("shareto", "my", this.val$mode, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetohi), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs);
        } else if (this.val$videoEntity != null) {
            KPILog.sendShareVideoClickLog("shareto", this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$context.getString(R.string.sharetohi), this.val$shareSource, this.val$videoEntity.appid, this.val$videoEntity.videoType, this.val$videoEntity.refreshTimeStampMs, shareEntity.isForward, this.val$videoEntity.videoStatisticsEntity.preTab);
        } else if (this.val$withTab && !TextUtils.isEmpty(shareEntity.tab)) {
            KPILog.sendShareVideoClickLog(shareEntity.tab, null, shareEntity.tag, null, this.val$context.getString(R.string.sharetohi), shareEntity.source, null, null, null);
        }
        if (this.val$typeListener != null) {
            // The listener code for this handler is 6.
            this.val$typeListener.onShareSelected(6);
        }
    }
}
