package com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Ties a ViewPager inside a bottom sheet to the sheet's VPBottomSheetBehavior: each time a page
 * is selected, that page's list becomes the one that drags the sheet.
 */
public final class BottomSheetHelper {

    private BottomSheetHelper() {
    }

    public static void setupViewPager(final ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager settles on the page after this call; the update runs once it has.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        update(viewPager);
                    }
                });
            }
        });
    }

    static void update(ViewPager viewPager) {
        View sheet = findSheet(viewPager);
        if (sheet == null) {
            return;
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).getBehavior();
        if (behavior instanceof VPBottomSheetBehavior) {
            ((VPBottomSheetBehavior) behavior).updateScrollingChild(viewPager, sheet);
        }
    }

    /**
     * The ancestor of the view that a coordinator layout lays out: the sheet.
     */
    private static View findSheet(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof CoordinatorLayout) {
                return child.getLayoutParams() instanceof CoordinatorLayout.LayoutParams ? child : null;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return null;
    }
}
