package com.baidu.haokan.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Hands a back press down to the visible fragments that take it (BackPressListener), the most
 * recently added first; a page's own back handling runs only when none of them took it.
 */
public final class BackPressHelper {

    private BackPressHelper() {
    }

    /** For an activity: true when one of its visible fragments took the back press. */
    public static boolean onBackPressed(FragmentActivity activity) {
        return activity != null && dispatch(activity.getSupportFragmentManager());
    }

    /** For a fragment: true when one of its visible child fragments took the back press. */
    public static boolean dispatchBackPressed(Fragment fragment) {
        return fragment != null && fragment.isAdded() && dispatch(fragment.getChildFragmentManager());
    }

    /** For a fragment pager: the page that shows gets the back press. */
    public static boolean dispatchBackPressedInPager(ViewPager pager) {
        if (pager == null) {
            return false;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (!(adapter instanceof FragmentPagerAdapter) && !(adapter instanceof FragmentStatePagerAdapter)) {
            return false;
        }
        int position = pager.getCurrentItem();
        if (position < 0 || position >= adapter.getCount()) {
            return false;
        }
        adapter.startUpdate(pager);
        Object page = adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        return page instanceof Fragment && takes((Fragment) page);
    }

    private static boolean dispatch(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (takes(fragments.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean takes(Fragment fragment) {
        if (fragment == null || !fragment.isVisible() || !fragment.getUserVisibleHint()) {
            return false;
        }
        if (fragment instanceof BackPressListener) {
            return ((BackPressListener) fragment).onBackPressed();
        }
        return dispatchBackPressed(fragment);
    }
}
