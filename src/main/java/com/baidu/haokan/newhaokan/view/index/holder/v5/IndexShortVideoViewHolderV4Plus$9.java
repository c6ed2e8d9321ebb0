/*
 * Runnable that decides whether the holder shows its comment banner by comparing measured heights.
 * If the content view is taller than the commend recycler, showCommentBanner is called for the
 * current feedData. In every other case the banner view and its mask are hidden. Measured heights
 * are 0 before a view is measured, so the answer depends on both views having gone through
 * measurement when this runs.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$9 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus this$0;

    public IndexShortVideoViewHolderV4Plus$9(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexShortVideoViewHolderV4Plus;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // For example, content measured at 900 px and recycler at 600 px shows the banner.
            // Equal heights, a shorter content view, or a null content view or recycler all fall
            // through to hiding.
            if (IndexShortVideoViewHolderV4Plus.getContentView(this.this$0) != null && this.this$0.commendRecycler != null && IndexShortVideoViewHolderV4Plus.getContentView(this.this$0).getMeasuredHeight() > this.this$0.commendRecycler.getMeasuredHeight()) {
                IndexShortVideoViewHolderV4Plus.showCommentBanner(this.this$0, this.this$0.feedData);
                return;
            }
            // Each view is null-checked on its own, so one missing view does not stop the other
            // from being hidden; 8 is View.GONE.
            if (IndexShortVideoViewHolderV4Plus.getBannerView(this.this$0) != null) {
                IndexShortVideoViewHolderV4Plus.getBannerView(this.this$0).setVisibility(8);
            }
            if (IndexShortVideoViewHolderV4Plus.getBannerMaskView(this.this$0) != null) {
                IndexShortVideoViewHolderV4Plus.getBannerMaskView(this.this$0).setVisibility(8);
            }
        }
    }
}
