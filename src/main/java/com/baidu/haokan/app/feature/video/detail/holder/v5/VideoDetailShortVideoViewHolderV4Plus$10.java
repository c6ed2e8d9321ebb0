/*
 * Listens for touches on a TopTransparentRecyclerView area on behalf of the outer holder. A touch
 * inside posts one event on the default EventBus, but only when the holder's report guard allows
 * it, and then marks the touch as reported. A touch outside is passed straight to the holder.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailShortVideoViewHolderV4Plus$10 implements TopTransparentRecyclerView.TouchAreaListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$10(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4Plus;
    }

    @Override
    public void onTouchInside() {
        Interceptable interceptable = $ic;
        // The body runs only when no static hook is set or the hook returns null.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Both videoEntity and its vEntity must be non-null because the posted value is read
            // from vEntity.
            if (VideoDetailShortVideoViewHolderV4Plus.shouldReportTouch(this.this$0) && this.this$0.videoEntity != null && this.this$0.videoEntity.vEntity != null) {
                // The posted object is the one-based position: itemPosition 0 is sent as 1,
                // itemPosition 4 as 5.
                EventBus.getDefault().post(new TabParamBuilder().setType(14016).setObj(this.this$0.videoEntity.vEntity.itemPosition + 1));
                // Recorded only after the event is posted; a touch that fails the guard above
                // leaves the mark unchanged.
                VideoDetailShortVideoViewHolderV4Plus.markTouchReported(this.this$0);
            }
        }
    }

    @Override
    public void onTouchOutside() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            VideoDetailShortVideoViewHolderV4Plus.handleTouchOutside(this.this$0);
        }
    }
}
