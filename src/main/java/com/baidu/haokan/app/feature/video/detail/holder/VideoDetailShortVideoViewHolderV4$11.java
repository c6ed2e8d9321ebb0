/*
 * Reacts to touches on a recycler view that reports whether a touch fell inside or outside an
 * area. A touch inside moves on to the next item by posting a TabParamBuilder event on the default
 * EventBus, but only when click-to-next is enabled and the holder has a video entity. A touch
 * outside passes the holder's current control state back into updateControlState.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailShortVideoViewHolderV4$11 implements TopTransparentRecyclerView.TouchAreaListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    public VideoDetailShortVideoViewHolderV4$11(VideoDetailShortVideoViewHolderV4 this$0) {
        // If an interceptable is installed it receives the outer holder as the only init argument
        // and, with bit 1 of the flag set, performs the initialization itself.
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

    @Override // com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView.TouchAreaListener
    public void onTouchInside() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The conditions short-circuit from left to right, so videoEntity and vEntity are
            // dereferenced only after the click-to-next check passes and each of them is non-null.
            if (VideoDetailShortVideoViewHolderV4.isClickToNextEnabled(this.this$0) && this.this$0.videoEntity != null && this.this$0.videoEntity.vEntity != null) {
                // The event object is the next position, itemPosition + 1; for example, a video at
                // position 3 posts 4.
                EventBus.getDefault().post(new TabParamBuilder().setType(14016).setObj(this.this$0.videoEntity.vEntity.itemPosition + 1));
            }
            return;
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView.TouchAreaListener
    public void onTouchOutside() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Re-applies the state the holder already reports instead of switching to a different
            // one.
            VideoDetailShortVideoViewHolderV4.updateControlState(this.this$0, VideoDetailShortVideoViewHolderV4.getControlState(this.this$0));
            return;
        }
    }
}
