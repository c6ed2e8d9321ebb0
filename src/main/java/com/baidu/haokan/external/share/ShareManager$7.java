/*
 * Turns taps in a video's more-actions menu into app actions. Each callback uses the context,
 * source and mode given at construction to do its work: opening schemes or payment web pages,
 * collecting, disliking, downloading or reporting. Share-type callbacks report a numeric type code
 * to the optional shareTypeListener. Most callbacks then pass the same call on to the wrapped
 * videoActionListener, so the caller sees every action after this class has handled it. Every
 * method checks the static $ic first and can be fully taken over by it.
 */
package com.baidu.haokan.external.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.dislike.DisLikeEntity;
import com.baidu.haokan.app.feature.dislike.DislikeMenu;
import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public final class ShareManager$7 implements ShareManager.VideoActionListener {
    /**
     * One interceptor is shared by all instances. When it is null, every method runs its own body.
     * When it is set, each method first offers the call to it under a fixed id.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Used to launch schemes, web pages, login, dialogs and toasts. Many paths dereference it
     * without a null check.
     */
    public Context val$context;
    /**
     * Downstream listener. It may be null, and every forward to it is null-checked.
     */
    public ShareManager.VideoActionListener val$videoActionListener;
    public String val$source;
    /**
     * Selects per-screen behaviour: the praise-from-detail flag, whether dislike runs at all, the
     * dialog color mode and which download log is sent.
     */
    public int val$mode;
    public ShareManager.ShareTypeListener val$shareTypeListener;

    public ShareManager$7(final Context context, final ShareManager.VideoActionListener videoActionListener, final String source, final int mode, final ShareManager.ShareTypeListener shareTypeListener) {
        // Titan hotfix hook: a patch may take over the constructor body
        final Interceptable interceptable = $ic;
        // With no interceptor installed, execution falls through to the plain field assignments
        // below.
        if (interceptable != null) {
            final InitContext initContext = TitanRuntime.newInitContext();
            final Object[] args = new Object[5];
            initContext.initArgs = args;
            args[0] = context;
            args[1] = videoActionListener;
            args[2] = source;
            args[3] = mode;
            args[4] = shareTypeListener;
            interceptable.invokeUnInit(65536, initContext);
            final int flag = initContext.flag;
            // If the interceptor sets bit 1 of the flag, it runs the constructor body itself on
            // thisArg and this method returns early. The assignments below are then skipped and
            // the fields keep their default null or 0.
            if ((flag & 1) != 0) {
                final int initFlags = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$context = context;
        this.val$videoActionListener = videoActionListener;
        this.val$source = source;
        this.val$mode = mode;
        this.val$shareTypeListener = shareTypeListener;
    }

    @Override
    public void onShareTypeTwelve(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        // A non-null result means the interceptor handled the call, so the body is skipped. A null
        // result lets the body run. The other callbacks follow the same pattern.
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            // Type 12 is reported only for a non-null entity. The downstream listener is called in
            // either case, even with null.
            if (videoEntity != null && this.val$shareTypeListener != null) {
                this.val$shareTypeListener.onShareSelected(12);
            }
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onShareTypeTwelve(videoEntity);
            }
        }
    }

    @Override
    public void onShareTypeThirteen(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, videoEntity) == null) {
            if (videoEntity != null && this.val$shareTypeListener != null) {
                this.val$shareTypeListener.onShareSelected(13);
            }
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onShareTypeThirteen(videoEntity);
            }
        }
    }

    @Override
    public void onOpenBindingScheme(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, videoEntity) == null) {
            // videoEntity must be non-null because it is dereferenced before any check. The scheme
            // opens only when the works entity exists and its binding scheme is non-empty.
            if (videoEntity.worksVideoEntity != null && !TextUtils.isEmpty(videoEntity.worksVideoEntity.getBindingScheme())) {
                new SchemeBuilder(videoEntity.worksVideoEntity.getBindingScheme()).putExtras(this.val$context);
            }
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onOpenBindingScheme(videoEntity);
            }
        }
    }

    @Override
    public void onShareTypeFifteen(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, videoEntity) == null) {
            if (videoEntity != null && this.val$shareTypeListener != null) {
                this.val$shareTypeListener.onShareSelected(15);
            }
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onShareTypeFifteen(videoEntity);
            }
        }
    }

    @Override
    public void onOtherItem(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048580, this, videoEntity);
        }
    }

    @Override
    public void onOpenScheme(final VideoEntity videoEntity, final String scheme) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048581, this, videoEntity, scheme) == null) {
            // When offline, a toast is shown and the method returns, so neither the scheme is
            // opened nor the downstream listener told.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
                return;
            }
            new SchemeBuilder(scheme).putExtras(this.val$context);
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onOpenScheme(videoEntity, scheme);
            }
        }
    }

    @Override
    public void onPraiseInfo(final VideoEntity videoEntity, final String extra) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048582, this, videoEntity, extra) == null) {
            // The flag is cleared first so a value left from an earlier call cannot carry over. It
            // becomes true only in MODE_PLAY_SHARE.
            Preference.setPraiseFromVideoDetail(false);
            if (this.val$mode == ShareMorePopupView.MODE_PLAY_SHARE) {
                Preference.setPraiseFromVideoDetail(true);
            }
            // The URL is the stored prefix followed by "&vid=" and the id. For example, vid 42
            // makes it end in "&vid=42". videoEntity must be non-null.
            final StringBuilder sb = new StringBuilder();
            sb.append(Preference.getPraiseInfoJumpUrlPrefix());
            sb.append("&vid=");
            sb.append(videoEntity.vid);
            // A logged-out user is sent to the main login with the built URL handed to
            // ShareManager$7$4. This path returns without opening the page or notifying the
            // downstream listener.
            if (!UserEntity.get().isLogin()) {
                LoginManager.openMainLogin(this.val$context, new ShareManager$7$4(this, sb));
                return;
            }
            PaymentCustomWebViewActivity.start(this.val$context, sb.toString());
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onPraiseInfo(videoEntity, extra);
            }
        }
    }

    @Override
    public void onCollect(final VideoEntity videoEntity, final boolean collected) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048583, this, videoEntity, collected) == null) {
            // A null entity stops here, so neither the collect call nor the downstream
            // notification happens.
            if (videoEntity == null) {
                return;
            }
            // ShareManager$7$1 receives this instance, the entity and the requested state as the
            // collect callback. The downstream listener is notified once collect returns.
            VideoCollector.collect(this.val$context, videoEntity, collected, new ShareManager$7$1(this, videoEntity, collected));
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onCollect(videoEntity, collected);
            }
        }
    }

    @Override
    public void onDislike(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, videoEntity) == null) {
            // For a null entity or MODE_NONE, the only thing done is the downstream notification
            // at the end.
            if (videoEntity != null && this.val$mode != ShareMorePopupView.MODE_NONE) {
                ShareUtils.dislikeVideo(videoEntity);
                // Dislike reasons are parsed from the entity's JSON string. A non-empty result
                // enables the reason dialog.
                final List<DisLikeEntity> loadDislikeTags = DislikeMenu.loadDislikeTags(videoEntity.disLikeJSONArrayStr);
                // The dialog needs an Activity context, at least one tag, and a type other than
                // "mv". Otherwise the dislike is submitted directly without reasons.
                if (this.val$context != null && this.val$context instanceof Activity && loadDislikeTags.size() > 0 && !videoEntity.type.equals("mv")) {
                    // For example, MODE_LIVE_SHARE gives color mode 1, and any other mode gives 0.
                    final int modeIsLive = this.val$mode == ShareMorePopupView.MODE_LIVE_SHARE ? 1 : 0;
                    // ShareManager$7$2 gets this instance and the entity as the dialog callback.
                    // Showing the dialog is logged with the entity's tab, content tag, vid and
                    // video type.
                    DislikeMenu.create().setColorMode(modeIsLive).showTagDialog(this.val$context, loadDislikeTags, new ShareManager$7$2(this, videoEntity), null);
                    KPILog.sendDislikeShow(videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, videoEntity.vid, videoEntity.videoType);
                }
                else {
                    if (this.val$context != null && videoEntity != null && this.val$mode != ShareMorePopupView.MODE_NONE) {
                        // The direct path submits with null in place of tags, shows the
                        // reduce-recommend toast and then reports type 9. The dialog path does not
                        // report 9 from here.
                        ShareUtils.submitDislike(videoEntity, null);
                        MToast.showToastMessage(this.val$context.getResources().getString(R.string.reduce_recommend));
                    }
                    if (this.val$shareTypeListener != null) {
                        this.val$shareTypeListener.onShareSelected(9);
                    }
                }
            }
            // This forward runs for every input, including a null entity and MODE_NONE.
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onDislike(videoEntity);
            }
        }
    }

    @Override
    public void onPayPromotion(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, videoEntity) == null) {
            // The URL is built like the praise URL, from the pay-promotion prefix plus "&vid=" and
            // the id. videoEntity must be non-null.
            final StringBuilder sb = new StringBuilder();
            sb.append(Preference.getPayPromotionUrl());
            sb.append("&vid=");
            sb.append(videoEntity.vid);
            // Logged-out users go to login with the URL passed to ShareManager$7$3. The page and
            // the downstream listener are then skipped on this call.
            if (!UserEntity.get().isLogin()) {
                LoginManager.openMainLogin(this.val$context, new ShareManager$7$3(this, sb));
                return;
            }
            PaymentCustomWebViewActivity.start(this.val$context, sb.toString());
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onPayPromotion(videoEntity);
            }
        }
    }

    @Override
    public void onDownload(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048586, this, videoEntity) == null) {
            // download_type is turned into a String by concatenating an empty string. An
            // already-downloaded video skips both the download and the logging but still reaches
            // the downstream listener.
            if (!DownloadHelper.isDownloaded(videoEntity.url, videoEntity.vid, this.val$source, videoEntity.download_style, videoEntity.download_type + "")) {
                DownloadManager2.getInstance().download(videoEntity, this.val$source, this.val$context, null);
                List list = null;
                // Detail-page tabs and long videos attach an extra videotype=long_video pair to
                // the click log. Otherwise the list stays null.
                if (VideoDetailLauncher.isDetailPage(videoEntity.videoStatisticsEntity.tab) || "long_video".equals(videoEntity.videoType)) {
                    list = new ArrayList();
                    list.add(new AbstractMap.SimpleEntry("videotype", "long_video"));
                }
                // Logs are sent only when a pop config exists and its mode is not 2. The four
                // works modes each send a center-list log naming their page, and any other mode
                // falls back to a more_zone click log.
                if (PopupManager.getInstance().getPopConfig() != null && PopupManager.getInstance().getPopConfig().getMode() != 2) {
                    if (this.val$mode == ShareMorePopupView.MODE_WORKS_VIDEO_SET) {
                        KPILog.sendCenterListMoreItemReadLog("vcache", "my", "works", videoEntity);
                    }
                    else if (this.val$mode == ShareMorePopupView.MODE_WORKS_DELETE) {
                        KPILog.sendCenterListMoreItemReadLog("vcache", "my", "watch", videoEntity);
                    }
                    else if (this.val$mode == ShareMorePopupView.MODE_WORKS_COLLECT) {
                        KPILog.sendCenterListMoreItemReadLog("vcache", "my", "collection", videoEntity);
                    }
                    else if (this.val$mode == ShareMorePopupView.MODE_WORKS_SAVE) {
                        KPILog.sendCenterListMoreItemReadLog("vcache", "my", "download", videoEntity);
                    }
                    else {
                        KPILog.sendClickLog("vcache", videoEntity.url, videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, "more_zone", videoEntity.vid, null, list);
                    }
                }
            }
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onDownload(videoEntity);
            }
        }
    }

    @Override
    public void onReport(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, videoEntity) == null) {
            // videoEntity must be non-null because its vid is read to build the call.
            ShareUtils.openReportPage(this.val$context, videoEntity, videoEntity.vid);
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onReport(videoEntity);
            }
        }
    }

    @Override
    public void onShareTypeTen(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, videoEntity) == null) {
            if (videoEntity != null && this.val$shareTypeListener != null) {
                this.val$shareTypeListener.onShareSelected(10);
            }
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onShareTypeTen(videoEntity);
            }
        }
    }

    @Override
    public void onShareTypeEleven(final VideoEntity videoEntity) {
        final Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048589, this, videoEntity) == null) {
            if (videoEntity != null && this.val$shareTypeListener != null) {
                this.val$shareTypeListener.onShareSelected(11);
            }
            if (this.val$videoActionListener != null) {
                this.val$videoActionListener.onShareTypeEleven(videoEntity);
            }
        }
    }
}
