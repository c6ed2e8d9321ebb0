/*
 * Callback the video tip controller calls through onTrigger to ask the enclosing immersive channel
 * page for an auto refresh. A refresh runs at once when auto play style is on, the page has a
 * channel and the tip may show for the page tag. In every other case the refresh runs only when
 * the page's current feed data is not a full screen ad.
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

public class IndexChannelImmersiveAct$27 implements VideoTipController.Callback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    public IndexChannelImmersiveAct$27(IndexChannelImmersiveAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onTrigger() {
        Interceptable interceptable = $ic;
        // If the interceptable is installed and returns a non-null result, it has handled the call
        // and the whole body is skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (AutoPlayHelper.isAutoPlayStyleOn() && IndexChannelImmersiveAct.accessChannel(this.this$0) != null) {
                IndexChannelImmersiveAct.accessChannel(this.this$0);
                // An empty tag is used when the page has no channel info, even though the tag
                // itself comes from mPageTag.
                String pageTag = IndexChannelImmersiveAct.accessChannelInfo(this.this$0) == null ? "" : this.this$0.mPageTag;
                if (VideoTipController.canShow(pageTag)) {
                    this.this$0.handleStatusChange(false, "", RefreshStatus.AUTO_REFRESH);
                    // Returning here keeps the full-screen-ad check below from starting a second
                    // refresh for the same trigger.
                    return;
                }
            }
            if (!IndexFeedLogic.getInstance().isFullScreenAd(IndexChannelImmersiveAct.accessFeedData(this.this$0))) {
                this.this$0.handleStatusChange(false, "", RefreshStatus.AUTO_REFRESH);
            }
        }
    }
}
