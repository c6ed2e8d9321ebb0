/*
 * Fades the home index fragment's top bar as the pull-to-refresh header is pulled down. The
 * listener holds only its owning BbqSubscribeAct and, on each callback, reads that owner's
 * activity, feed presenter and pull layout through static accessors.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BbqSubscribeAct$2 implements PtrFrameLayout.IPtrHeightChangedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct this$0;

    public BbqSubscribeAct$2(BbqSubscribeAct this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // in.srain.cube.views.ptr.PtrFrameLayout.IPtrHeightChangedListener
    public void onPtrHeightChanged(int outHeight, int inHeight) {
        Interceptable interceptable = $ic;
        // When a static interceptor is installed and returns a non-null result for this call, it
        // replaces the body entirely.
        if (!(interceptable == null || interceptable.invokeII(1048576, this, outHeight, inHeight) == null)) {
            return;
        }
        IndexAct indexFragment = ((HomeActivity) BbqSubscribeAct.getActivityContext(this.this$0)).getIndexFragment();
        // No fading happens while the refresh was started by tapping the bottom bar, or while the
        // index fragment has locked the top bar alpha.
        if (BbqSubscribeAct.getFeedPresenter(this.this$0).getRefreshStatus() != RefreshStatus.CLICK_BOTTOM_BAR && !indexFragment.isTopBarAlphaLocked) {
            int offsetToRefresh = BbqSubscribeAct.getPtrFrameLayout(this.this$0).getOffsetToRefresh();
            // While a refresh is running, pulls beyond the refresh threshold leave the alpha
            // unchanged.
            if (BbqSubscribeAct.getPtrFrameLayout(this.this$0).isRefreshing() && outHeight > offsetToRefresh) {
                return;
            }
            // Alpha falls linearly from 1 at rest to 0 at the threshold. For example, with
            // offsetToRefresh 200 and outHeight 50 the alpha is 1 - 50/200 = 0.75, and any height
            // past 200 gives 0.
            indexFragment.updateTopBarAlpha(outHeight <= offsetToRefresh ? 1.0f - (((float) outHeight) / ((float) offsetToRefresh)) : 0.0f);
        }
    }
}
