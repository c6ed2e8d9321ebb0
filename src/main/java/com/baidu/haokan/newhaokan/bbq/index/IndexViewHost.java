/*
 * Gives index code access to the host's list views: the recycler view and its layout manager, the
 * tab strip, the right entry layout and the empty view, plus position and offset queries.
 */
package com.baidu.haokan.newhaokan.bbq.index;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.app.view.search.ImmersiveRightEntryLayout;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;

public interface IndexViewHost {
    RecyclerView getRecyclerView();

    View findChildView(View selectedChild);

    int getCurrentPosition();

    IndexLayoutManager getLayoutManager();

    ImmersiveRightEntryLayout getRightEntryLayout();

    NewsPagerSlidingTabStrip getTabStrip();

    View getEmptyView();

    int getItemOffset(int position);
}
