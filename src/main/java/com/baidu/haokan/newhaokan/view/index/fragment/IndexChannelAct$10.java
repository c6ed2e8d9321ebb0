/*
 * Restarts playback of the enclosing fragment's current video, but only when that video uses the
 * pay_column_video template and has a non-empty source. It reaches the player through the host
 * context cast to HomeActivity. It clears the payment views only when the entity's status is 2,
 * then calls replay(false).
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.text.TextUtils;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Replays the current paid column video, hiding the payment views when its status is 2.
 */
public class IndexChannelAct$10 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    public IndexChannelAct$10(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{indexChannelAct};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            VideoEntity videoEntity = this.this$0.getUiHelper().getCurrentVideo();
            // A missing current video, any other template or an empty video_src leaves the player
            // untouched.
            if (videoEntity != null && "pay_column_video".equals(videoEntity.tplName) && !TextUtils.isEmpty(videoEntity.video_src)) {
                // The cast assumes the host context is a HomeActivity; any other host would throw
                // ClassCastException.
                HkVideoView hkVideoView = ((HomeActivity) IndexChannelAct.getHostContext(this.this$0)).getHkVideoView();
                if (hkVideoView != null) {
                    // Payment views are hidden before the replay only for status 2; other statuses
                    // replay with those views left as they are.
                    if (videoEntity.status == 2) {
                        hkVideoView.hidePaymentViews();
                    }
                    hkVideoView.replay(false);
                }
            }
        }
    }
}
