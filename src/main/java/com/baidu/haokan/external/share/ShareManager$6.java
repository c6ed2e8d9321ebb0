/*
 * Turns a share-panel action on one video into the matching ShareManager call. The constructor
 * stores the context, video, source, logging flag and selection listener. Each network-backed
 * channel method checks connectivity first: when offline it only shows the network_invalid toast.
 * Otherwise it starts the share with a per-channel result listener (ShareManager$6$1 to $6$6) that
 * keeps a reference to this object and reads these fields back when the share finishes. After
 * launching, the method reports a channel code to the listener.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public final class ShareManager$6 implements ShareManager.ShareActionListener {
    // Titan hotfix interceptor; when set, a patch may take over the bodies below
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Used both to launch shares and, later, by the result listeners to resolve label strings. The
     * listeners read it at result time, not launch time.
     */
    public Context context;
    public String from;
    /**
     * Optional, since every call is null-checked. Codes sent to it: 2 for onWeixinShare, 1 for
     * onWeixinTimelineShare, 3 QQ, 4 QZone, 5 Weibo, 6 Hi, 7 more, 8 copy link; onSaveImage sends
     * none.
     */
    public ShareManager.ShareTypeListener listener;
    /**
     * Not read in this class; the QQ Zone and Baidu Hi result listeners pass it on to
     * sendShareResultLog.
     */
    public boolean needLog;
    public VideoEntity videoEntity;

    /**
     * When the interceptor sets bit 1 of the flag, the patched constructor body runs instead and
     * none of the five fields are assigned.
     */
    public ShareManager$6(Context context2, VideoEntity videoEntity2, String from2, boolean needLog2, ShareManager.ShareTypeListener shareTypeListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            initContext.initArgs = args;
            args[0] = context2;
            args[1] = videoEntity2;
            args[2] = from2;
            args[3] = needLog2;
            args[4] = shareTypeListener;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.context = context2;
        this.videoEntity = videoEntity2;
        this.from = from2;
        this.needLog = needLog2;
        this.listener = shareTypeListener;
    }

    @Override
    public void onWeixinShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        // The offline check runs first, so without a network no share request and no selection
        // callback happen.
        if (interceptable == null || interceptable.invokeL(1048577, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                // This path starts shareToTimeLine and reports code 2; onWeixinTimelineShare pairs
                // shareToWeixin with code 1.
                ShareManager.shareToTimeLine(this.context, shareEntity, new ShareManager$6$1(this, shareEntity));
                // The listener is told right after the share is launched, before any result
                // arrives, so it hears about the choice even if the share later fails.
                if (this.listener != null) {
                    this.listener.onShareSelected(2);
                }
            }
        }
    }

    @Override
    public void onWeixinTimelineShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                ShareManager.shareToWeixin(this.context, shareEntity, new ShareManager$6$2(this, shareEntity));
                if (this.listener != null) {
                    this.listener.onShareSelected(1);
                }
            }
        }
    }

    @Override
    public void onWeiboShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                // The Weibo result goes to ShareManager$6$3, and the selection code is 5.
                ShareManager.shareToWeibo(this.context, shareEntity, new ShareManager$6$3(this, shareEntity));
                if (this.listener != null) {
                    this.listener.onShareSelected(5);
                }
            }
        }
    }

    @Override
    public void onQQShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                // The QQ result listener is ShareManager$6$4, and the reported code is 3.
                ShareManager.shareToQQ(this.context, shareEntity, new ShareManager$6$4(this, shareEntity));
                if (this.listener != null) {
                    this.listener.onShareSelected(3);
                }
            }
        }
    }

    @Override
    public void onQZoneShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                // ShareManager$6$5 keeps this object and the entity so the result can be logged
                // under the QQ Zone label.
                ShareManager.shareToQZone(this.context, shareEntity, new ShareManager$6$5(this, shareEntity));
                if (this.listener != null) {
                    this.listener.onShareSelected(4);
                }
            }
        }
    }

    @Override
    public void onHiShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                // ShareManager$6$6 logs the result under the Baidu Hi label, and the selection
                // code is 6.
                ShareManager.shareToBaiduHi(this.context, shareEntity, new ShareManager$6$6(this, shareEntity));
                if (this.listener != null) {
                    this.listener.onShareSelected(6);
                }
            }
        }
    }

    @Override
    public void onMoreShare(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, shareEntity) == null) {
            // There is no network check here, unlike the channel methods: shareToMore runs and
            // code 7 is reported even when offline.
            ShareManager.shareToMore(this.context, shareEntity);
            if (this.listener != null) {
                this.listener.onShareSelected(7);
            }
        }
    }

    @Override
    public void onCopyLink(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, shareEntity) == null) {
            // Also skips the network check. The toast and code 8 follow the clipboard copy
            // unconditionally.
            ShareManager.copyToClipboard(this.context, shareEntity);
            // Uses a fixed literal rather than a string resource, unlike the other toasts in this
            // class.
            MToast.showToastMessage("复制成功");
            if (this.listener != null) {
                this.listener.onShareSelected(8);
            }
        }
    }

    @Override
    public void onSaveImage(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, shareEntity) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.network_invalid);
            } else {
                // Opens the entity's videoShowUrl through SchemeBuilder with the stored context.
                // The listener is not called for this action.
                new SchemeBuilder(shareEntity.videoShowUrl).handle(this.context);
            }
        }
    }

    @Override
    public void onShareClick(ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        // With no interceptor, or one that returns null, this method simply returns; only a patch
        // gives it behaviour.
        if (interceptable == null || interceptable.invokeL(1048576, this, shareEntity) == null) {
            return;
        }
    }
}
