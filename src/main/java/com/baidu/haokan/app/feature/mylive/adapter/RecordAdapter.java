/*
 * Serves a fixed list of fragments as ViewPager pages, with the title at the same index as each
 * page's tab title.
 */
package com.baidu.haokan.app.feature.mylive.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the consume record screen: one record list per tab, titled in the same order.
 */
public class RecordAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<? extends Fragment> fragments;

    public RecordAdapter(FragmentActivity activity, List<String> titles, List<? extends Fragment> fragments) {
        // Only the shown page's fragment is moved up to resumed; the other pages stop at started.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so getItem is never asked for one.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than the fragments leaves the extra tabs with a null title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
