/*
 * Fades the home index's top bar as the pull-to-refresh header grows. The object from access$1300
 * is cast to HomeActivity to reach its IndexAct. The alpha falls linearly from 1 at height 0 to 0
 * at the refresh offset reported by access$1400.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BbqFeedAct$16 implements PtrFrameLayout.IPtrHeightChangedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$16(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the flag from invokeUnInit is set, invokeInitBody runs instead of
            // assigning this$0.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = act;
    }

    @Override
    public void onPtrHeightChanged(int height, int lastHeight) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048576, this, height, lastHeight) == null) {
            // The cast throws ClassCastException if access$1300 returns anything but a
            // HomeActivity.
            IndexAct indexAct = ((HomeActivity) BbqFeedAct.access$1300(this$0))
                    .getIndexFragment();
            // Nothing changes when the refresh came from a bottom-bar click or when the IndexAct
            // has pullAlphaDisabled set.
            if (BbqFeedAct.access$1200(this$0).getRefreshStatus() != RefreshStatus.CLICK_BOTTOM_BAR && !indexAct.pullAlphaDisabled) {
                int offsetToRefresh = BbqFeedAct.access$1400(this$0).getOffsetToRefresh();
                // A lastHeight of 0 skips the update. While refreshing, only heights below the
                // offset update the alpha.
                if (lastHeight != 0 && (!BbqFeedAct.access$1400(this$0).isRefreshing() || height < offsetToRefresh)) {
                    float alpha = 0.0f;
                    // For example, offset 200 and height 50 give 1 - 50/200 = 0.75. A height above
                    // the offset leaves alpha at 0.
                    if (height <= offsetToRefresh) {
                        alpha = 1.0f - (((float) height) / ((float) offsetToRefresh));
                    }
                    indexAct.updateTopBarAlpha(alpha);
                }
            }
        }
    }
}
