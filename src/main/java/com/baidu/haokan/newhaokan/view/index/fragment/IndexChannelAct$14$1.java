/*
 * Delayed second step of the auto-play lookup in IndexChannelAct$14, run after the scroll. It logs
 * a start event. If the fragment allows auto play, it turns the target adapter index into a child
 * offset and asks the UI helper to auto play there, using a loaded AutoPlayParams that carries the
 * page tag. Otherwise it reports the video as not shown.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.feature.index.entity.AutoPlayParams;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Starts auto play of the item at the found position, or reports that it was not shown.
 */
public class IndexChannelAct$14$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Adapter position found by IndexChannelAct$14, which only posts this task when its target
     * index is greater than -1.
     */
    public int val$index;
    public IndexChannelAct$14 this$1;

    public IndexChannelAct$14$1(IndexChannelAct$14 indexChannelAct$14, int index) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = indexChannelAct$14;
            args[1] = index;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = indexChannelAct$14;
        this.val$index = index;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            VideoSchemeTracker.reportVideoStart("feed_auto_play_9_1", this.this$1.val$id);
            if (IndexChannelAct.canAutoPlay(this.this$1.this$0)) {
                // The offset is relative to the first visible item; for example, index 2 with
                // first visible 1 gives child 1. It is read when this task runs, 100 ms after the
                // scroll was started, so it reflects the layout at that time.
                int findFirstVisibleItemPosition = this.val$index - IndexChannelAct.getLayoutManager(this.this$1.this$0).findFirstVisibleItemPosition();
                AutoPlayParams autoPlayParams = new AutoPlayParams();
                // loaded is set to true and the page tag is copied from the outer runnable before
                // the parameters reach autoPlayAt.
                autoPlayParams.loaded = true;
                autoPlayParams.pageTag = this.this$1.val$pageTag;
                this.this$1.this$0.getUiHelper().autoPlayAt(findFirstVisibleItemPosition, autoPlayParams, IndexChannelAct.getRecyclerView(this.this$1.this$0));
                return;
            }
            // Reached only when canAutoPlay is false, because the success path returns above.
            VideoSchemeTracker.reportVideoNoSetup(this.this$1.val$id, "no_show");
        }
    }
}
