/*
 * Autoplay check for the topic list, run only while the list is idle. It walks the visible rows
 * from top to bottom and calls updateState on each TopicItemHolder it meets. For the first holder
 * whose row lies fully between the top bars and the window bottom, and only while the fragment is
 * resumed, it records the row's y and the holder position in shared static fields. It also tags
 * the video statistics with the page entry and starts playback unless the holder already plays
 * that video. Then the loop stops.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.live.LiveBaseFragment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NewTopicListFragment$15 implements Runnable {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    
    public NewTopicListFragment$15(NewTopicListFragment topicListFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = topicListFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = topicListFragment;
    }
    
    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            TopicItemHolder holder;
            // A nonzero scroll state means the list is still moving, so no row is picked
            // mid-scroll.
            if (NewTopicListFragment.delegateGetScrollState(this.this$0) != 0) {
                return;
            }
            int firstVisiblePosition = NewTopicListFragment.delegateGetListView(this.this$0).getFirstVisiblePosition();
            int visiblePosition = NewTopicListFragment.delegateGetListView(this.this$0).getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= visiblePosition; i++) {
                // getChildAt takes an index relative to the first visible row, so list position i
                // maps to child i - firstVisiblePosition.
                View childView = NewTopicListFragment.delegateGetListView(this.this$0).getChildAt(i - firstVisiblePosition);
                Object tag = childView.getTag();
                if ((tag != null) && ((tag instanceof TopicItemHolder))) {
                    holder = (TopicItemHolder)tag;
                    holder.updateState();
                    TopicEntity topic = holder.topicEntity;
                    // Index 1 of the location array is compared with vertical extents below, so it
                    // holds the row's y coordinate.
                    int[] arrayOfPosition = holder.getLocation();
                    // The row must be fully visible. Its top must be below the title bar plus
                    // status bar, and its bottom no lower than the window height. For example,
                    // with bars of 100 + 50 and a window of 1920, a top of 160 with height 600
                    // passes, while a top of 1400 fails because 2000 > 1920.
                    if ((arrayOfPosition[1] > NewTopicListFragment.delegateGetTitleBarHeight(this.this$0) + NewTopicListFragment.delegateGetStatusBarHeight(this.this$0)) && (arrayOfPosition[1] + holder.mRoot.getHeight() <= NewTopicListFragment.delegateGetWindowHeight(this.this$0))) {
                        // The same array is then overwritten with the child's window coordinates.
                        childView.getLocationInWindow(arrayOfPosition);
                        // While the fragment is not resumed, the loop moves on to the next row
                        // instead of stopping.
                        if (NewTopicListFragment.delegateIsResumed(this.this$0)) {
                            LiveBaseFragment.scaleFactor = holder.mRoot.getY();
                            if (!NewTopicListFragment.delegateIsHeaderFixed(this.this$0)) {
                                arrayOfPosition[1] -= NewTopicListFragment.delegateGetTitleBarHeight(this.this$0);
                                arrayOfPosition[1] -= NewTopicListFragment.delegateGetStatusBarHeight(this.this$0);
                            }
                            // Static focus position shared with TopicListAdapter.
                            TopicListAdapter.sFocusPosition = holder.getPosition();
                            topic.vEntity.videoStatisticsEntity.preTab = this.this$0.mPageEntry;
                            // A holder already playing this entity is left alone. Otherwise its
                            // page state is cleared and the adapter refreshed before play starts.
                            if (!holder.isPlaying(topic.vEntity)) {
                                holder.setPageState((IndexPageState) null);
                                NewTopicListFragment.delegateGetAdapter(this.this$0).notifyDataSetChanged();
                                holder.play();
                            }
                            // Stops at the first eligible row, even when that row was already
                            // playing.
                            return;
                        }
                    }
                }
            }
        }
    }
}
