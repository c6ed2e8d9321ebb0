/*
 * Sizes the title bar's title once the right layout, back view and title all exist, then makes the
 * title visible.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;

public class TopicListFragment$6
    implements Runnable
{

    public final TopicListFragment fragment;

    // Keeps the title clear of the wider of the two side views on both edges.
    @Override
    public void run()
    {
        if (fragment.getBarRightLayout() != null && fragment.getBarBackView() != null && fragment.getBarTitle() != null)
        {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)fragment.getBarTitle().getLayoutParams();
            // For example, a feed width of 1080 with 5 dp = 15 px and side widths 120 and 96 gives
            // 1080 - 2 * (15 + 120) = 810 px.
            layoutparams.width = ViewUtils.getFeedItemWidth() - 2 * (DisplayUtils.dip2px(TopicListFragment.getFragmentContext(fragment), 5F) + Math.max(fragment.getBarRightLayout().getWidth(), fragment.getBarBackView().getWidth()));
            fragment.getBarTitle().setLayoutParams(layoutparams);
            fragment.getBarTitle().setVisibility(View.VISIBLE);
        }
    }

    public TopicListFragment$6(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
