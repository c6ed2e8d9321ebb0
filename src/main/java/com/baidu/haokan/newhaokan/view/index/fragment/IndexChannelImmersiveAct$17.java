/*
 * After reporting an auto-play start event for the given video id, this task picks which of the
 * activity adapter's first three feed items to auto-play. It scrolls the channel list to that item
 * and, 100 ms later, posts IndexChannelImmersiveAct$17$1 with the chosen position. The constructor
 * stores the activity, video id and page tag unless the static interceptor $ic takes over
 * construction. run returns at once when $ic returns a non-null result, skipping even the first
 * report.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.text.TextUtils;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class IndexChannelImmersiveAct$17 implements Runnable {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public IndexChannelImmersiveAct activity;
    public String vid;
    public PageTag pageTag;

    public IndexChannelImmersiveAct$17(IndexChannelImmersiveAct activity, String vid, PageTag pageTag) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {activity, vid, pageTag};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When bit 1 of the interceptor's flag is set, the interceptor runs the constructor
            // body itself and the fields below stay null.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.activity = activity;
        this.vid = vid;
        this.pageTag = pageTag;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        VideoSchemeTracker.reportVideoStart("feed_auto_play_9", vid);
        ArrayList<FeedEntity> feedList = (ArrayList<FeedEntity>) activity.adapter.getDataList();
        // -1 means no item qualifies; it stays -1 for a null or empty list, so nothing is scrolled
        // or posted.
        int pos = -1;
        // Only the first three items are searched; the first matching video wins,
        // a pay column video (without auto play style) or an excellent item stops the search.
        if (feedList != null && !feedList.isEmpty()) {
            // Lists shorter than three items are searched in full; for example, a size of 2 gives
            // count 2.
            int count = Math.min(3, feedList.size());
            for (int i = 0; i < count; i++) {
                FeedEntity feedEntity = feedList.get(i);
                if (feedEntity.getStyle() == Style.VIDEO) {
                    // An empty vid accepts the first video item; otherwise only a VideoDBEntity
                    // whose vEntity.vid equals vid matches. For example, with [VIDEO a, VIDEO b]
                    // and vid b, the loop reaches index 1.
                    if (TextUtils.isEmpty(vid) || feedEntity instanceof VideoDBEntity && TextUtils.equals(((VideoDBEntity) feedEntity).vEntity.vid, vid)) {
                        // A matched item is chosen when auto-play style is on or its template is
                        // anything else, so pos keeps -1 only for a pay_column_video with the
                        // style off.
                        if (AutoPlayHelper.isAutoPlayStyleOn() || !"pay_column_video".equals(feedEntity.tplName)) {
                            pos = i;
                        }
                        break;
                    }
                } else if (feedEntity.getStyle() == Style.EXCELLENT) {
                    break;
                }
            }
        }

        if (pos > -1) {
            // This second event is sent only after an index was found, so comparing it with the
            // first report shows how many starts found a target.
            VideoSchemeTracker.reportVideoStart("feed_auto_play_has_index", vid);
            IndexChannelImmersiveAct.getChannelRecycler(activity).smoothScrollToPosition(pos);

            final int finalPos = pos;
            // The follow-up runs on the activity's weak handler 100 ms after the smooth scroll is
            // requested, not in the same frame.
            IndexChannelImmersiveAct.getWeakHandler(activity).postDelayed(new IndexChannelImmersiveAct$17$1(this, finalPos), 100);
        }
    }
}
