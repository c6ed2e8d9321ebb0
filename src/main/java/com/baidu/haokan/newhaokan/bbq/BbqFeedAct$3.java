/*
 * Applies screen-mode changes from OrientationManager to the owning feed. If the holder from
 * access$1600 is an ImmersiveBaseShortVideoHolder, it gets applyFullScreen(true) for mode 0 and
 * false for any other mode. Then, if BbqFeedListManager's current item is a full-screen item for
 * this page tag, the activity's requested orientation is set to the same mode value.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$3 implements OrientationManager.ScreenModeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$3(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the returned flag is set, invokeInitBody runs in place of assigning
            // this$0.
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
    public void onScreenModeChanged(int screenMode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, screenMode) == null) {
            // instanceof is false for null, so a missing holder is skipped without error.
            if (BbqFeedAct.access$1600(this$0) instanceof ImmersiveBaseShortVideoHolder) {
                ((ImmersiveBaseShortVideoHolder) BbqFeedAct.access$1600(this$0)).applyFullScreen(screenMode == 0);
            }
            FeedEntity curItem = BbqFeedListManager.getInstance().getCurrentItem();
            // With no current item, the requested orientation is left unchanged.
            if (curItem != null) {
                if (BbqFeedListManager.getInstance().containsFullScreenItem(this$0.mPageTag, curItem)) {
                    // screenMode is passed straight through as an ActivityInfo orientation
                    // constant, where 0 means landscape and 1 means portrait.
                    this$0.getActivity().setRequestedOrientation(screenMode);
                }
            }
        }
    }
}
