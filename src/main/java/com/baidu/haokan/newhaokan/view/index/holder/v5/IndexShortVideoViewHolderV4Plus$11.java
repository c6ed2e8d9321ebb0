/*
 * Reacts to touches reported by a TopTransparentRecyclerView on behalf of the holder. A touch
 * inside first asks the holder whether recommend logging applies and needs a bound entity with a
 * vEntity. It then posts a type 14015 TabParamBuilder event on the default EventBus carrying a
 * shifted item position, and logs a recommend click. A touch outside has no guards and hands
 * straight to the holder's comment-scroll check.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class IndexShortVideoViewHolderV4Plus$11 implements TopTransparentRecyclerView.TouchAreaListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;

    public IndexShortVideoViewHolderV4Plus$11(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexShortVideoViewHolderV4Plus;
    }

    @Override // com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView.TouchAreaListener
    public void onTouchInside() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Both null checks matter because vEntity.itemPosition is read for the event. If
            // either is null, neither the event nor the click log is sent.
            if (IndexShortVideoViewHolderV4Plus.shouldLogRecommend(this.holder) && this.holder.videoEntity != null && this.holder.videoEntity.vEntity != null) {
                EventBus eventBus = EventBus.getDefault();
                // The object sent is itemPosition plus one. For example, an entity at itemPosition
                // 4 is posted as 5.
                eventBus.post(new TabParamBuilder().setType(14015).setObj(this.holder.videoEntity.vEntity.itemPosition + 1));
                // The click is logged only after the event is posted and only inside the same
                // guarded branch.
                IndexShortVideoViewHolderV4Plus.logRecommendClick(this.holder);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView.TouchAreaListener
    public void onTouchOutside() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Runs on every outside touch, with no entity or logging checks.
            IndexShortVideoViewHolderV4Plus.checkCommentScrollFor(this.holder);
        }
    }
}
