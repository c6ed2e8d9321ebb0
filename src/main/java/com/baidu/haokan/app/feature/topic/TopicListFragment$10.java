/*
 * Listens for list rows being moved to the recycle heap and, when a row's tag is a
 * PositionCalibrator, asks it to calibrate before the view is reused.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;
import android.widget.AbsListView;

import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;

public class TopicListFragment$10
    implements AbsListView.RecyclerListener
{

    public final TopicListFragment fragment;

    @Override
    public void onMovedToScrapHeap(View view)
    {
        Object tag = view.getTag();
        // Untagged rows and tags of any other type are ignored.
        if (tag == null || !(tag instanceof PositionCalibrator))
        {
            return;
        } else
        {
            ((PositionCalibrator)tag).calibrate();
            return;
        }
    }

    public TopicListFragment$10(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
