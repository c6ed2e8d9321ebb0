/*
 * Forwards scroll events from the activity's feed RecyclerView to the ad feed manager, the
 * activity's own scroll handlers and the touch statistics. State changes reach AdFeedManager under
 * the page tag before the activity handles them. Each scroll callback also opens the activity's
 * panel. The first time the user drags while the big-screen guide is still unseen, the guide is
 * marked as shown both in the static flag and in MMKV storage.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.ad.feed.AdFeedManager;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$FeedScrollListener extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$FeedScrollListener(BbqSubscribeAct bbqSubscribeAct) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = bbqSubscribeAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = bbqSubscribeAct;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        Interceptable interceptable = $ic;
        // i is the RecyclerView scroll state. The ad manager receives it first, keyed by mPageTag,
        // and the activity's handler receives it after that.
        if (interceptable == null || interceptable.invokeLI(1048576, this, recyclerView, i) == null) {
            AdFeedManager.getInstance().onScrollStateChanged(this.activity.mPageTag, i);
            BbqSubscribeAct.handleScrollStateChanged(this.activity, i);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048577, this, recyclerView, i, i2) == null) {
            // Only the vertical delta i2 is passed on; the horizontal delta i is used nowhere in
            // this method.
            BbqSubscribeAct.handleScrolled(this.activity, recyclerView, i2);
            // Runs on every onScrolled call, including repeated ones during a single fling, so
            // openPanel(true) is requested over and over while the list moves.
            this.activity.openPanel(true);
            DeviceTouchStats.addIframeRoll(i2);
            // The guide is recorded only while isUserDragging is true, which the touch listener
            // sets on move events. Once the static flag is true, later scrolls skip this block, so
            // the storage write happens only once per process.
            if (!IndexImmersiveMode.bigScreenGuideShown && BbqSubscribeAct.isUserDragging(this.activity)) {
                IndexImmersiveMode.bigScreenGuideShown = true;
                // Persisted under group "sp_update" and key "big_screen_guide", so the shown state
                // outlives the in-memory flag.
                MMKVHelper.getInstance().encode("sp_update", "big_screen_guide", true);
            }
        }
    }
}
