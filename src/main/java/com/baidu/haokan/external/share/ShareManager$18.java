/*
 * Handles the buttons of a share panel for one video. Most handlers check the network, start the
 * share through a ShareManager method with a result callback from the ShareManager$18$N classes,
 * then send a click log if a video is present. Copy-link, system share and save-image each take
 * their own path. The context and videoEntity captured by the constructor are the only state;
 * every handler reads them, and the result callbacks reach them through this$0. Every method first
 * offers the call to the static Interceptable and runs its own body only when that is absent or
 * returns null.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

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

public final class ShareManager$18 implements ShareManager.ShareActionListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Stores the context and video. If invokeUnInit sets bit 1 of the flag, the hook runs the init
     * body instead and returns early, so these fields are not assigned here.
     */
    public ShareManager$18(final Context val$context,final VideoEntity val$videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = val$context;
            initArgs[1] = val$videoEntity;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.context = val$context;
        this.videoEntity = val$videoEntity;
    }

    @Override
    public void onWeixinShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, shareEntity) == null) {
        }
    }

    @Override
    public void onWeixinTimelineShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, shareEntity) == null) {
            // With no network the handler shows the network_invalid toast and returns before it
            // shares or logs anything.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // The share starts before the log, so a null videoEntity skips only the log and not
            // the share.
            ShareManager.shareToTimeLine(this.context, shareEntity,new ShareManager$18$1(this));
            if (this.videoEntity != null) {
                // Whenever videoEntity is non-null, its videoStatisticsEntity must be non-null
                // too; the string resource passed here names the share target in the log.
                KPILog.sendShareVideoClickLog("shareto", this.videoEntity.videoStatisticsEntity.tab, this.videoEntity.contentTag, this.videoEntity.vid, this.context.getString(R.string.sharetoweixincicle), "", null, this.videoEntity.videoType, this.videoEntity.refreshTimeStampMs);
            }
        }
    }

    @Override
    public void onQQShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // The target is chosen by this call, not by the method name: this handler shares
            // through shareToWeixin with callback ShareManager$18$2 and logs the
            // sharetoweixinfriend label.
            ShareManager.shareToWeixin(this.context, shareEntity, new ShareManager$18$2(this));
            if (this.videoEntity != null) {
                KPILog.sendShareVideoClickLog("shareto", this.videoEntity.videoStatisticsEntity.tab, this.videoEntity.contentTag, this.videoEntity.vid, this.context.getString(R.string.sharetoweixinfriend), "", null, this.videoEntity.videoType, this.videoEntity.refreshTimeStampMs);
            }
        }
    }

    @Override
    public void onQZoneShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // Shares through shareToWeibo with callback ShareManager$18$3 and logs the
            // sharetoweibo label.
            ShareManager.shareToWeibo(this.context, shareEntity, new ShareManager$18$3(this));
            if (this.videoEntity != null) {
                KPILog.sendShareVideoClickLog("shareto", this.videoEntity.videoStatisticsEntity.tab, this.videoEntity.contentTag, this.videoEntity.vid, this.context.getString(R.string.sharetoweibo), "", null, this.videoEntity.videoType, this.videoEntity.refreshTimeStampMs);
            }
        }
    }

    @Override
    public void onWeiboShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // Shares through shareToQQ with callback ShareManager$18$4 and logs the sharetoqq
            // label.
            ShareManager.shareToQQ(this.context, shareEntity, new ShareManager$18$4(this));
            if (this.videoEntity != null) {
                KPILog.sendShareVideoClickLog("shareto", this.videoEntity.videoStatisticsEntity.tab, this.videoEntity.contentTag, this.videoEntity.vid, this.context.getString(R.string.sharetoqq), "", null, this.videoEntity.videoType, this.videoEntity.refreshTimeStampMs);
            }
        }
    }

    @Override
    public void onHiShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // Shares through shareToQZone with callback ShareManager$18$5 and logs the
            // sharetoqqzone label.
            ShareManager.shareToQZone(this.context, shareEntity, new ShareManager$18$5(this));
            if (this.videoEntity != null) {
                KPILog.sendShareVideoClickLog("shareto", this.videoEntity.videoStatisticsEntity.tab, this.videoEntity.contentTag, this.videoEntity.vid, this.context.getString(R.string.sharetoqqzone), "", null, this.videoEntity.videoType, this.videoEntity.refreshTimeStampMs);
            }
        }
    }

    @Override
    public void onCopyLink(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, shareEntity) == null) {
            // Copying needs no connectivity check here. The fixed toast shows after the call
            // returns, and no result is checked.
            ShareManager.copyToClipboard(this.context, shareEntity);
            MToast.showToastMessage("复制成功");
        }
    }

    @Override
    public void onSystemShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, shareEntity) == null) {
            // Hands off to shareToMore with no network check, no result callback and no click log.
            ShareManager.shareToMore(this.context, shareEntity);
        }
    }

    @Override
    public void onMoreShare(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // The result of this share arrives in ShareManager$18$6, which logs it under the same
            // sharetohi label used below.
            ShareManager.shareToBaiduHi(this.context, shareEntity, new ShareManager$18$6(this));
            if (this.videoEntity != null) {
                KPILog.sendShareVideoClickLog("shareto", this.videoEntity.videoStatisticsEntity.tab, this.videoEntity.contentTag, this.videoEntity.vid, this.context.getString(R.string.sharetohi), "", null, this.videoEntity.videoType, this.videoEntity.refreshTimeStampMs);
            }
        }
    }

    @Override
    public void onSaveImage(final ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            // Opens shareEntity.videoShowUrl through a SchemeBuilder in this context instead of a
            // ShareManager share method.
            new SchemeBuilder(shareEntity.videoShowUrl).handle(this.context);
            // Unlike the share handlers, this checks videoStatisticsEntity for null before it
            // logs, and it uses the mini-detail log, which carries itemPosition.
            if (this.videoEntity != null && this.videoEntity.videoStatisticsEntity != null) {
                KPILog.sendMiniDetailCrbtShareClick(this.videoEntity.vid, this.videoEntity.videoStatisticsEntity.tab, this.videoEntity.contentTag, this.context.getString(R.string.video_show_text), this.videoEntity.itemPosition);
            }
        }
    }

    /**
     * Assigned once, in the constructor. context must be non-null for every handler that shares or
     * reads a string; videoEntity may be null, which skips only the logging.
     */
    public Context context;
    public VideoEntity videoEntity;
}
