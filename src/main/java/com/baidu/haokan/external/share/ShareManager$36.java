/*
 * Reacts to the entries of a video's more menu (logged as more_zone). Depending on the callback it
 * opens the pay-promotion page (through login when needed), starts a download, opens the report
 * page, opens a bound-goods scheme, or forwards a numeric selection code to the ShareTypeListener,
 * and it sends KPI logs along the way. The context, download source, popup mode and listener are
 * set at construction. The mode picks the download log labels and decides whether onItemMoved
 * sends an extra code. The callbacks that forward a code do nothing when either the video or the
 * listener is null.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public final class ShareManager$36 implements VideoOperationListener
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context context;
    public String source;
    /**
     * Compared against the ShareMorePopupView mode constants; it selects the download log labels
     * and, for the two GUANGQUAN modes, the extra code 16 in onItemMoved.
     */
    public int mode;
    /**
     * May be null; every code-forwarding callback checks it first.
     */
    public ShareManager.ShareTypeListener shareTypeListener;

    public ShareManager$36(Context context, String str, int i, ShareManager.ShareTypeListener shareTypeListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, str, Integer.valueOf(i), shareTypeListener};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.context = context;
        this.source = str;
        this.mode = i;
        this.shareTypeListener = shareTypeListener;
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemClicked(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, videoEntity) == null) {
            // The promotion click is logged before the login check, so it is sent whether or not
            // the page opens, and the login state is recorded as it is at this moment.
            KPILog.sendPayPromotionLog(false, UserEntity.get().isLogin(), videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, videoEntity.vid, this.context.getString(R.string.more_pay_promotion_text));
            StringBuilder sb = new StringBuilder();
            sb.append(Preference.getPayPromotionUrl());
            // The vid is joined with '&' rather than '?', so the configured base is expected to
            // carry a query already; a base of "p?a=1" and vid "42" give "p?a=1&vid=42".
            sb.append("&vid=");
            sb.append(videoEntity.vid);
            // A logged-in user goes straight to the page; otherwise ShareManager$36$1 later opens
            // it with this same builder.
            if (UserEntity.get().isLogin()) {
                PaymentCustomWebViewActivity.start(this.context, sb.toString());
            } else {
                // Open the payment page once the user has logged in
                LoginManager.openMainLogin(this.context, new ShareManager$36$1(this, sb));
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemLongClicked(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, videoEntity) == null) {
            // Nothing happens if DownloadHelper already reports the video as downloaded;
            // download_type is turned into a String by concatenation for that check.
            if (!DownloadHelper.isDownloaded(videoEntity.url, videoEntity.vid, this.source, videoEntity.download_style, videoEntity.download_type + "")) {
                // The download starts before any logging, so it does not depend on the popup
                // config check below.
                DownloadManager2.getInstance().download(videoEntity, this.source, this.context, null);
                List entryList = null;
                // entryList stays null unless the video is on a detail-page tab or is a long
                // video; only the generic click log in the final branch reads it.
                if (VideoDetailLauncher.isDetailPage(videoEntity.videoStatisticsEntity.tab) || "long_video".equals(videoEntity.videoType)) {
                    entryList = new ArrayList<>();
                    entryList.add(new AbstractMap.SimpleEntry("videotype", "long_video"));
                }
                // Logging is skipped when no popup config is loaded or its status is 2; the
                // download has already started either way.
                if (PopupManager.getInstance().getPopConfig() != null && PopupManager.getInstance().getPopConfig().getStatus() != 2) {
                    // Each works mode maps to its own label triple, for example MODE_WORKS_COLLECT
                    // logs vcache/my/collection; any other mode falls back to a generic vcache
                    // click log that carries the url and the optional videotype entry.
                    if (mode == ShareMorePopupView.MODE_WORKS_VIDEO_SET) {
                        KPILog.sendCenterListMoreItemReadLog("download", "works_manage", "works", videoEntity);
                    } else if (mode == ShareMorePopupView.MODE_WORKS_DELETE) {
                        KPILog.sendCenterListMoreItemReadLog("vcache", "my", "watch", videoEntity);
                    } else if (mode == ShareMorePopupView.MODE_WORKS_COLLECT) {
                        KPILog.sendCenterListMoreItemReadLog("vcache", "my", "collection", videoEntity);
                    } else if (mode == ShareMorePopupView.MODE_WORKS_SAVE) {
                        KPILog.sendCenterListMoreItemReadLog("vcache", "my", "download", videoEntity);
                    } else {
                        KPILog.sendClickLog("vcache", videoEntity.url, videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, "more_zone", videoEntity.vid, null, entryList);
                    }
                }
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemCheckChanged(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, videoEntity) == null) {
            // Opens the report page first and then logs; the extra list always ends with the
            // video's source URL from ClarityUtils, preceded by videotype=long_video for
            // detail-page or long videos.
            ShareUtils.openReportPage(this.context, videoEntity, videoEntity.vid);
            List arrayList = new ArrayList();
            if (VideoDetailLauncher.isDetailPage(videoEntity.videoStatisticsEntity.tab) || "long_video".equals(videoEntity.videoType)) {
                arrayList.add(new AbstractMap.SimpleEntry("videotype", "long_video"));
            }
            arrayList.add(new AbstractMap.SimpleEntry("url", ClarityUtils.getVideoSrc(videoEntity)));
            KPILog.sendClickLog("report", "举报反馈", videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, "more_zone", videoEntity.vid, null, arrayList);
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemMoved(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048586, this, videoEntity) == null) {
            // There are two independent checks. With a listener in a GUANGQUAN mode, a non-null
            // video yields code 10 and then 16, while a null video yields only 16; outside those
            // modes only code 10 can be sent.
            if (!(videoEntity == null || this.shareTypeListener == null)) {
                this.shareTypeListener.onShareSelected(10);
            }
            if (this.shareTypeListener != null && (ShareMorePopupView.MODE_GUANGQUAN == this.mode || ShareMorePopupView.MODE_GUANGQUAN_MANAGE == this.mode)) {
                this.shareTypeListener.onShareSelected(16);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemRemoved(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, videoEntity) == null) {
            // Code 17 is forwarded only when both the video and the listener exist; the callbacks
            // below follow the same rule with their own codes.
            if (videoEntity != null && this.shareTypeListener != null) {
                this.shareTypeListener.onShareSelected(17);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemUpdated(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, videoEntity) == null) {
            if (videoEntity != null && this.shareTypeListener != null) {
                this.shareTypeListener.onShareSelected(11);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemDeleted(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            if (videoEntity != null && this.shareTypeListener != null) {
                this.shareTypeListener.onShareSelected(12);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemShared(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, videoEntity) == null) {
            if (videoEntity != null && this.shareTypeListener != null) {
                this.shareTypeListener.onShareSelected(13);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemStatusChanged(VideoEntity videoEntity, String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048582, this, videoEntity, str) == null) {
            if (videoEntity != null && this.shareTypeListener != null) {
                // The status string is not read; only code 18 is forwarded.
                this.shareTypeListener.onShareSelected(18);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemFavorited(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, videoEntity) == null) {
            // Opens the works entry's binding scheme and logs a binding_goods click only when a
            // scheme is present; this callback never reaches shareTypeListener.
            if (!(videoEntity.worksVideoEntity == null || TextUtils.isEmpty(videoEntity.worksVideoEntity.getBindingScheme()))) {
                new SchemeBuilder(videoEntity.worksVideoEntity.getBindingScheme()).handle(this.context);
                ArrayList arrayList = new ArrayList();
                arrayList.add(new AbstractMap.SimpleEntry("loc", "more_zone"));
                KPILog.sendCommonPackLog("click", "binding_goods", "my", "", arrayList);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemOpened(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, videoEntity) == null) {
            if (videoEntity != null && this.shareTypeListener != null) {
                // Unlike the other code forwarders, this one also logs an un_binding_goods click,
                // and only when code 15 was actually sent.
                this.shareTypeListener.onShareSelected(15);
                ArrayList arrayList = new ArrayList();
                arrayList.add(new AbstractMap.SimpleEntry("loc", "more_zone"));
                KPILog.sendCommonPackLog("click", "un_binding_goods", "my", "", arrayList);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener
    public void onItemSelected(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, videoEntity) == null) {
            if (videoEntity != null && this.shareTypeListener != null) {
                this.shareTypeListener.onShareSelected(19);
            }
        }
    }
}
