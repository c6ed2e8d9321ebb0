/*
 * Callback fired by a video tip controller that reloads the feed with AUTO_REFRESH status.
 * onTrigger first decides whether the tip can show for the current page tag. When it can, the feed
 * is requested at once. When it cannot, the request is made only if the activity's channel data is
 * not a full-screen ad.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$22 implements VideoTipController.Callback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$22(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController.Callback
    public void onTrigger() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // z stays false unless the auto-play style is on and the activity has an auto-play
        // manager.
        boolean z = false;
        if (AutoPlayHelper.isAutoPlayStyleOn() && SubscribeChannelImmersiveAct.accessAutoPlayManager(this.this$0) != null) {
            SubscribeChannelImmersiveAct.accessAutoPlayManager(this.this$0);
            // canShow gets an empty tag when the channel info is null, otherwise the activity's
            // mPageTag.
            String str = "";
            if (SubscribeChannelImmersiveAct.accessChannelInfo(this.this$0) != null) {
                str = this.this$0.mPageTag;
            }
            z = VideoTipController.canShow(str);
        }
        if (z) {
            // Both branches make the same requestFeed call with false and an empty string; only
            // the gate before them differs.
            this.this$0.requestFeed(false, "", RefreshStatus.AUTO_REFRESH);
        } else if (!IndexFeedLogic.getInstance().isFullScreenAd(SubscribeChannelImmersiveAct.accessChannelData(this.this$0))) {
            this.this$0.requestFeed(false, "", RefreshStatus.AUTO_REFRESH);
        }
    }
}
