/*
 * On each notification, this playback listener resets the global IndexAutoPlayState.type to 0. It
 * then walks the rows currently visible in the fragment's RecyclerView and checks each row's view
 * tag against four auto-play holder types. The matching holder is told to show or animate back its
 * author or interaction area. The passed VideoEntity itself is not read.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.index.IndexAutoPlayState;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.index.holder.IndexAutoPlayLiveHorizontalViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexAutoPlayLivePortraitViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * IndexChannelAct can recover video author interaction panel
 */
public class IndexChannelAct$11 implements PlaybackNotifier.PlaybackListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    public IndexChannelAct$11(IndexChannelAct indexChannelAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{indexChannelAct};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier.PlaybackListener
    public void onNotify(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            // This is a static field, so the reset affects every reader of IndexAutoPlayState, not
            // just this fragment.
            IndexAutoPlayState.type = 0;
            int findFirstVisibleItemPosition = IndexChannelAct.getLayoutManager(this.this$0).findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = IndexChannelAct.getLayoutManager(this.this$0).findLastVisibleItemPosition();
            for (int i = findFirstVisibleItemPosition; i <= findLastVisibleItemPosition; i++) {
                // Adapter positions become child indexes by subtracting the first visible
                // position; for example, positions 4 to 6 map to children 0 to 2. This relies on
                // the RecyclerView's children being in layout order starting from the first
                // visible item.
                View childAt = IndexChannelAct.getRecyclerView(this.this$0).getChildAt(i - findFirstVisibleItemPosition);
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    // Rows whose tag is none of the four holder types keep their current state.
                    if (tag instanceof IndexVideoViewHolderAutoPlayTest) {
                        ((IndexVideoViewHolderAutoPlayTest) tag).showAuthorInteractionArea(true);
                    } else if (tag instanceof IndexMiniVideoHolderAutoPlayTest) {
                        ((IndexMiniVideoHolderAutoPlayTest) tag).showAuthorInteractionArea(true);
                    } else if (tag instanceof IndexAutoPlayLiveHorizontalViewHolder) {
                        ((IndexAutoPlayLiveHorizontalViewHolder) tag).animateInteractiveArea(true);
                    } else if (tag instanceof IndexAutoPlayLivePortraitViewHolder) {
                        ((IndexAutoPlayLivePortraitViewHolder) tag).animateAuthorPanel(true);
                    }
                    // The log is sent for every non-null visible child, including rows whose tag
                    // matched no holder, so a screen of three rows sends three logs.
                    KPILog.sendNoticeLog("recovery_author_interaction_area", null);
                }
            }
        }
    }
}
