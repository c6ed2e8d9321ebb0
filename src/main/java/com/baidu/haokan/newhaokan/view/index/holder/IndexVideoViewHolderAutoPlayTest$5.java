/*
 * Runnable bound to an IndexVideoViewHolderAutoPlayTest that, when run, tags the holder's video
 * entity as entered from the feed and then opens its video detail page. The constructor stores the
 * holder in this$0 unless the Titan interceptor takes over, and run() sets flags on the holder's
 * videoEntity before handing vEntity to the holder's openVideoDetail.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolderAutoPlayTest$5 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolderAutoPlayTest this$0;

    public IndexVideoViewHolderAutoPlayTest$5(IndexVideoViewHolderAutoPlayTest holder) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = holder;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the flag set by invokeUnInit means the interceptor runs the constructor
            // body instead, so this$0 is left unassigned on that path.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this$0.videoEntity.mFte.pos = "feed_d";
            this$0.videoEntity.vEntity.needScrollToComment = false;
            this$0.videoEntity.vEntity.needDelayShowExcellent = true;
            this$0.videoEntity.vEntity.needShowHalfScreenShort = false;
            // Copies the position just set above, so the statistics entity also carries "feed_d";
            // moving this before that assignment would copy the old position.
            this$0.videoEntity.vEntity.videoStatisticsEntity.pos = this$0.videoEntity.mFte.pos;
            this$0.videoEntity.vEntity.columnFromFeed = true;
            IndexVideoViewHolderAutoPlayTest holder = this$0;
            holder.openVideoDetail(IndexVideoViewHolderAutoPlayTest.getContext(holder), this$0.videoEntity.vEntity);
            return;
        }
    }
}
