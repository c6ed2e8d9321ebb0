/*
 * Clears the fragment's scroll-pending flag, then finds the visible scroll target in the list and
 * reports it through onCalibrated when it is a TopicItemHolder2.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;

public class TopicListFragment$5
    implements Runnable
{

    public final TopicListFragment fragment;

    @Override
    public void run()
    {
        // The flag is cleared before the lookup, so it is reset even when no target is found.
        TopicListFragment.setScrollPending(fragment, false);
        PositionCalibrator positioncalibrator = TopicListFragment.findVisibleScrollTargetOf(fragment, TopicListFragment.getListView(fragment));
        if (positioncalibrator != null && (positioncalibrator instanceof TopicItemHolder2))
            fragment.onCalibrated(positioncalibrator);
    }

    public TopicListFragment$5(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
