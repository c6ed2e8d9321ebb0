/*
 * A Runnable whose action depends on whether the network is connected. With a connection, an
 * auto-play live item is passed on as an EventBus event carrying currentVid. Any other item is
 * replayed in place, and the tip and retry views are hidden. Without a connection, and only if no
 * retry is pending, the retry view is shown, the loading animation is stopped and hidden, and a
 * full-screen toast appears.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView$15 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$15(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (NetworkMonitor.getInstance().isNetWorkConnected(this$0.mContext)) {
                if (VideoTypeUtils.isAutoPlayLive(this$0.mVideoEntity)) {
                    // Live items are not replayed here. An event of type 15063 with currentVid as
                    // its object is posted, and the method returns, leaving the views below
                    // untouched.
                    EventBus.getDefault().post(new TabParamBuilder().setType(15063).setObj(this$0.currentVid));
                    return;
                }
                // isUserPaused is set to true before playCurrent is called. A custom flow is
                // started for the entity's vid only when mVideoEntity is not null.
                this$0.isUserPaused = true;
                if (this$0.mVideoEntity != null) {
                    VideoPlayFlowLogger.startCustomFlow(this$0.mVideoEntity.vid);
                }
                this$0.playCurrent();
                // After replaying, the tip view and the retry view are hidden (8). Either
                // view may be null.
                if (HkBaseVideoView.getTipView(this$0) != null) {
                    HkBaseVideoView.getTipView(this$0).setVisibility(View.GONE);
                }
                if (HkBaseVideoView.getRetryView(this$0) != null) {
                    HkBaseVideoView.getRetryView(this$0).setVisibility(View.GONE);
                }
            } else if (!HkBaseVideoView.isRetryPending(this$0)) {
                if (HkBaseVideoView.getRetryView(this$0) != null) {
                    HkBaseVideoView.getRetryView(this$0).setVisibility(View.VISIBLE);
                }
                if (HkBaseVideoView.getLoadingView(this$0) != null) {
                    HkBaseVideoView.getLoadingView(this$0).cancelAnimation();
                    HkBaseVideoView.getLoadingView(this$0).setVisibility(View.GONE);
                }
                MToast.showFullScreenToastMessage(this$0.mContext, this$0.mContext.getResources().getString(R.string.wifi_diff));
            }
            return;
        }
    }
}
