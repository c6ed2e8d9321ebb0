/*
 * Scans the visible rows for a topic item whose thumbnail sits fully between the top bars and the
 * window bottom, then hands that item's video to the shared player view. It reads the fragment's
 * scroll state, bar heights and window height. It also records the item's position in
 * TopicListAdapter2.sIndex before refreshing the adapter. The scan stops at the first row that
 * starts playback.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;

import com.baidu.haokan.app.feature.live.LiveBaseFragment;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

public class TopicListFragment$14
    implements Runnable
{

    public final TopicListFragment fragment;

    // Starts playback of the first fully visible topic item while the list is idle.
    @Override
    public void run()
    {
        HkVideoView hkvideoview = TopicListFragment.findVideoView(fragment, true);
        // If the player is already playing or isAdFlagD reports true, nothing is started.
        if (hkvideoview != null && (hkvideoview.isPlaying() || hkvideoview.isAdFlagD()))
            return;
        // Only an idle list (scroll state 0) autoplays.
        if (TopicListFragment.getScrollState(fragment) == 0)
        {
            int i = TopicListFragment.getListView(fragment).getFirstVisiblePosition();
            int j = TopicListFragment.getListView(fragment).getLastVisiblePosition();
            int k = i;
            while (k <= j) 
            {
                // getChildAt takes an index relative to the first visible row, so position k maps
                // to child k - i.
                View view = TopicListFragment.getListView(fragment).getChildAt(k - i);
                Object obj = view.getTag();
                if (obj != null && (obj instanceof TopicItemHolder2))
                {
                    TopicItemHolder2 topicitemholder2 = (TopicItemHolder2)obj;
                    // Every inspected holder is marked played, including ones that do not go on to
                    // start playback.
                    topicitemholder2.markPlayed();
                    TopicEntity topicentity = topicitemholder2.item;
                    int[] location = topicitemholder2.getThumbLocation();
                    // With bars totalling 150 px and a 1920 px window, a thumbnail top at 200 on a
                    // 600 px row qualifies, since 200 > 150 and 800 <= 1920.
                    if (location[1] > TopicListFragment.getTitleBarHeight(fragment) + TopicListFragment.getStatusBarHeight2(fragment) && location[1] + topicitemholder2.mRoot.getHeight() <= TopicListFragment.getWindowHeight(fragment))
                    {
                        // The location array is overwritten with the row view's window position,
                        // and that position is what the player receives.
                        view.getLocationInWindow(location);
                        if (TopicListFragment.isResumed(fragment) && hkvideoview != null && !hkvideoview.isPlaying())
                        {
                            LiveBaseFragment.scaleFactor = topicitemholder2.mRoot.getY();
                            // While the header is expanded, the bar heights are subtracted so the
                            // y coordinate is measured from below the bars.
                            if (!TopicListFragment.checkHeaderCollapsed(fragment))
                                location[1] = location[1] - TopicListFragment.getTitleBarHeight(fragment) - TopicListFragment.getStatusBarHeight2(fragment);
                            TopicListAdapter2.sIndex = topicitemholder2.getPosition();
                            topicentity.vEntity.videoStatisticsEntity.preTab = fragment.mPageEntry;
                            // The list parent's hash code is passed as the first argument of this
                            // playback call.
                            hkvideoview.playVideo(Integer.valueOf(topicitemholder2.mRoot.getParent().hashCode()), topicentity.vEntity, location, topicitemholder2.videoThumb.getDrawable(), null);
                            TopicListFragment.getFeedAdapter(fragment).notifyDataSetChanged();
                            topicitemholder2.bindDoubleClick();
                            return;
                        }
                    }
                }
                k++;
            }
        }
    }

    public TopicListFragment$14(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
