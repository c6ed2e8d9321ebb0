/*
 * Recycles a row's TopicItemHolder2 when the list moves that row's view to its scrap heap. Views
 * tagged with anything else are left as they are.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;
import android.widget.AbsListView;

public class TopicListFragment$9 implements AbsListView.RecyclerListener {
    public final TopicListFragment fragment;

    public TopicListFragment$9(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object objTag = view.getTag();
        if (objTag != null && (objTag instanceof TopicItemHolder2)) {
            ((TopicItemHolder2) objTag).recycle();
        }
    }
}
