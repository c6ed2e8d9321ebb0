package com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet behaviour for a sheet that holds a ViewPager of lists. The plain behaviour takes
 * the first nested-scrolling view it meets as the one that drags the sheet, which is the first
 * page's list whatever page shows; this one lets only the shown page's views scroll nested, then
 * lays the sheet out again so that the behaviour picks the shown page's list.
 */
public class VPBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public VPBottomSheetBehavior() {
    }

    /**
     * Makes the page that the pager shows the one whose list drags the sheet.
     */
    public void updateScrollingChild(ViewPager viewPager, View sheet) {
        if (viewPager == null) {
            return;
        }
        View current = currentPage(viewPager);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            setNestedScrolling(page, current == null || page == current);
        }
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    /**
     * The pager's child that stands where the pager has scrolled to.
     */
    private static View currentPage(ViewPager viewPager) {
        int scrollX = viewPager.getScrollX();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page.getLeft() == scrollX) {
                return page;
            }
        }
        return null;
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof androidx.core.view.NestedScrollingChild || view instanceof android.widget.AbsListView
                || view instanceof android.widget.ScrollView) {
            ViewCompat.setNestedScrollingEnabled(view, enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }
}
