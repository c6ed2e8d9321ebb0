/*
 * Searches up to the first three feed items for a video to auto play. A video item matches when
 * the requested id is empty or equals its vid. The search stops at the first matching video or at
 * an EXCELLENT item. On a match, it scrolls the RecyclerView to that item and posts
 * IndexChannelAct$14$1 after 100 ms to start playback; with no match, nothing is scrolled or
 * posted.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.text.TextUtils;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.index.entity.BaseFeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayStyleUtils;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

/**
 * Looks for a matching video among the first three feed items, scrolls to it and schedules its auto play.
 */
public class IndexChannelAct$14 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Video id to look for; a null or empty id accepts the first video item reached.
     */
    public String val$id;
    public IndexChannelAct this$0;
    public PageTag val$pageTag;

    public IndexChannelAct$14(IndexChannelAct indexChannelAct, String id, PageTag pageTag) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            context.initArgs = args;
            args[0] = indexChannelAct;
            args[1] = id;
            args[2] = pageTag;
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
        this.val$id = id;
        this.val$pageTag = pageTag;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            VideoSchemeTracker.reportVideoStart("feed_auto_play_9", this.val$id);
            // The cast assumes getDataList returns an ArrayList; any other List type would throw
            // ClassCastException.
            ArrayList arrayList = (ArrayList) this.this$0.indexAdapter.getDataList();
            int targetIndex = -1;
            if (arrayList != null && !arrayList.isEmpty()) {
                // Only the first three items are searched: a list of 10 checks indexes 0, 1 and 2,
                // while a list of 2 checks both.
                int min = Math.min(3, arrayList.size());
                int index = 0;
                while (true) {
                    if (index >= min) {
                        break;
                    }
                    // Each item is cast to BaseFeedEntity, so the list must hold only that type.
                    BaseFeedEntity feedEntity = (BaseFeedEntity) arrayList.get(index);
                    if (feedEntity.getStyle() != Style.VIDEO) {
                        // An EXCELLENT item ends the search, so a video behind it is never chosen;
                        // any other non-video style is stepped over.
                        if (feedEntity.getStyle() == Style.EXCELLENT) {
                            break;
                        }
                    } else if (TextUtils.isEmpty(this.val$id) || ((feedEntity instanceof VideoDBEntity) && TextUtils.equals(((VideoDBEntity) feedEntity).vEntity.vid, this.val$id))) {
                        // paid column videos are skipped unless the auto play style is on
                        if (AutoPlayStyleUtils.isAutoPlayStyleOn() || !"pay_column_video".equals(feedEntity.tplName)) {
                            targetIndex = index;
                        }
                        // The loop stops at the first matching video even when it was rejected as
                        // paid. For example, a paid item at index 0 with the style off leaves
                        // targetIndex at -1 instead of moving on to a later video.
                        break;
                    }
                    index++;
                }
            }
            if (targetIndex > -1) {
                // This second start event is logged only when a target was found, separating found
                // from not-found runs.
                VideoSchemeTracker.reportVideoStart("feed_auto_play_has_index", this.val$id);
                IndexChannelAct.getRecyclerView(this.this$0).smoothScrollToPosition(targetIndex);
                // The delayed task reads the first visible position after the scroll has had 100
                // ms to run.
                IndexChannelAct.getMainHandler(this.this$0).postDelayed(new IndexChannelAct$14$1(this, targetIndex), 100);
            }
        }
    }
}
