/*
 * Scroll listener for the feed's RecyclerView. A state change goes to AdFeedManager under the page
 * tag and then to BbqFeedAct.access$000. Each scroll step passes dy to access$200, calls
 * refreshFeedWithUi(true), records dy with DeviceTouchStats, and may mark the big-screen guide as
 * shown. That mark is kept both in the static IndexImmersiveMode flag and through MMKVHelper.
 */
package com.baidu.haokan.newhaokan.bbq;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.ad.feed.AdFeedManager;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$13 extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$13(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If bit 1 of the flag from invokeUnInit is set, invokeInitBody runs in place of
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
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Interceptable interceptable = $ic;
        // invokeLI carries the state as an int; a non-null result skips both notifications.
        if (interceptable == null || interceptable.invokeLI(1048576, this, recyclerView, newState) == null) {
            AdFeedManager.getInstance().onScrollStateChanged(this$0.mPageTag, newState);
            BbqFeedAct.access$000(this$0, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Interceptable interceptable = $ic;
        // Uses id 1048577, separate from the state callback's 1048576, so $ic can take over each
        // callback on its own.
        if (interceptable == null || interceptable.invokeLII(1048577, this, recyclerView, dx, dy) == null) {
            BbqFeedAct.access$200(this$0, recyclerView, dy);
            this$0.refreshFeedWithUi(true);
            DeviceTouchStats.addIframeRoll(dy);
            // The static flag is tested first, so shouldShowBigScreenGuide is not called again
            // once the flag is true, and the write below happens at most once while the flag stays
            // set.
            if (!IndexImmersiveMode.bigScreenGuideShown
                    && IndexImmersiveMode.shouldShowBigScreenGuide()) {
                IndexImmersiveMode.bigScreenGuideShown = true;
                // Stores true under "sp_update" and "big_screen_guide", so the mark is kept beyond
                // the in-memory static value.
                MMKVHelper.getInstance().encode("sp_update", "big_screen_guide", Boolean.valueOf(true));
            }
        }
    }
}
