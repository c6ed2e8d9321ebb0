/*
 * Lets a fragment consume the back key itself and otherwise passes the press on through
 * BackPressHelper.
 */
package com.baidu.haokan.fragment;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.fragment.swipefragment.BaseSwipeFragment;

public abstract class BackHandledFragment extends BaseSwipeFragment implements BackPressListener {

    public BackHandledFragment() {
    }

    @Override
    public final boolean onBackPressed() {
        // Short-circuits: when handleBackPressed returns true nothing is dispatched, and the
        // pager-specific dispatch is used only when getViewPager2 is overridden to return a
        // non-null pager.
        return handleBackPressed() || (getViewPager2() == null ? BackPressHelper.dispatchBackPressed(this)
                : BackPressHelper.dispatchBackPressedInPager(getViewPager2()));
    }

    /**
     * 重写此方法实现返回键事件消费
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Deprecated
    public ViewPager getViewPager2() {
        return null;
    }

}
