/*
 * Layout change listener on the page. On the first layout with more than one recycler view child,
 * it places the page header and records the header offset. On layouts where the page is outside a
 * HomeActivity, or no detail view is shown there, it refreshes the visible items and the title
 * theme.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$5 implements View.OnLayoutChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct this$0;

    public IndexChannelImmersiveAct$5(IndexChannelImmersiveAct this$0) {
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
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(1048576, this, new Object[]{view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}) == null) {
            int childCount = IndexChannelImmersiveAct.accessRecyclerView(this.this$0).getChildCount();
            // The header setup runs only when indexConfigEnabled is false, the header has not been
            // laid out yet, and the recycler view has at least two children.
            if (!(IndexConfig.indexConfigEnabled || IndexChannelImmersiveAct.accessHeaderLaidOut(this.this$0) || childCount <= 1)) {
                // The flag is set before the work, so later layout changes skip this block even
                // when the header view is null.
                IndexChannelImmersiveAct.accessSetHeaderLaidOut(this.this$0, true);
                if (IndexChannelImmersiveAct.accessHeaderView(this.this$0) != null) {
                    if (!IndexAct.headerShown) {
                        // When the header is not meant to be shown, the header and its background
                        // move up by the header height. A height of 150 puts both at y = -150.
                        IndexChannelImmersiveAct.accessHeaderView(this.this$0).setY(IndexChannelImmersiveAct.accessHeaderHeight(this.this$0) * -1);
                        IndexChannelImmersiveAct.accessHeaderBackground(this.this$0).setY(IndexChannelImmersiveAct.accessHeaderHeight(this.this$0) * -1);
                    }
                    // The offset is the header height plus the header's current y. With a height
                    // of 150 this is 0 when the header is hidden and 150 when it stays at y 0.
                    IndexChannelImmersiveAct.accessSetHeaderOffset(this.this$0, (int) (IndexChannelImmersiveAct.accessHeaderHeight(this.this$0) + IndexChannelImmersiveAct.accessHeaderView(this.this$0).getY()));
                }
            }
            // The type check is made on the context and the cast on the activity. Visible items
            // update unless the context is a HomeActivity that reports a detail view as shown.
            if (!(IndexChannelImmersiveAct.accessContext(this.this$0) instanceof HomeActivity) || !((HomeActivity) IndexChannelImmersiveAct.accessActivity(this.this$0)).isDetailShow()) {
                this.this$0.getUiHelper().updateVisibleItems(IndexChannelImmersiveAct.accessRecyclerView(this.this$0));
                this.this$0.updateTitleTheme(false);
            }
        }
    }
}
