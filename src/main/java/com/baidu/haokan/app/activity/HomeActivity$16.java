/*
 * Moves the home feed's RecyclerView as the immersive guide view reports drags: one overload
 * smooth-scrolls to an item position, the other scrolls by pixel deltas. Both reach the list
 * through the activity's index fragment and its IndexView, and do nothing when either is missing.
 * The position overload also marks the big-screen guide as shown, once, in a static flag and in
 * MMKV storage.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.widget.ImmersiveGuideView;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$16 implements ImmersiveGuideView.OnGuideMoveListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$16(final HomeActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 means the patch ran construction, so this$0 is left unset.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = activity;
    }

    @Override
    public void onMove(int toPos) {
        Interceptable interceptable = $ic;
        // Each overload passes its own id to the patch hook: 1048576 here and 1048577 in the pixel
        // overload.
        if (interceptable == null || interceptable.invokeI(1048576, this, toPos) == null) {
            IndexAct indexFragment = this.this$0.getIndexFragment();
            if (indexFragment != null && indexFragment.getIndexView() != null) {
                indexFragment.getIndexView().getRecyclerView().smoothScrollToPosition(toPos);
                // remember once that the big-screen guide has been used
                if (!IndexImmersiveMode.bigScreenGuideShown && toPos > 0) {
                    // The static flag is set before the write, so later moves in this process skip
                    // it. toPos 0 leaves it false; toPos 3 sets it and stores true under key
                    // big_screen_guide in the sp_update store.
                    IndexImmersiveMode.bigScreenGuideShown = true;
                    MMKVHelper.getInstance().encode("sp_update", "big_screen_guide", Boolean.valueOf(true));
                }
            }
            return;
        }
    }

    @Override
    public void onMove(int dx, int dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048577, this, dx, dy) == null) {
            IndexAct indexFragment = this.this$0.getIndexFragment();
            if (indexFragment != null) {
                IndexView indexView = indexFragment.getIndexView();
                if (indexView != null) {
                    indexView.getRecyclerView().scrollBy(dx, dy);
                }
            }
            return;
        }
    }
}
