/*
 * Supplies a fragment pager with a list of fragments and titles each page from the tab index entry
 * at the same position. A null fragment list is swapped for an empty one, so the pager reports
 * zero pages instead of failing.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that serves a list of fragments, titled by the matching tab index entries.
 */

public class LongVideoDetailBaseFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public ArrayList<TvSeriesTabIndex> tabIndexes;

    public LongVideoDetailBaseFragmentAdapter(FragmentManager fm, List<Fragment> mFragments, ArrayList<TvSeriesTabIndex> tabIndexes) {
        super(fm);
        this.fragments = mFragments == null ? new ArrayList<Fragment>() : mFragments;
        this.tabIndexes = tabIndexes;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when the list is empty; otherwise the position is used directly, so it
        // must be below fragments.size().
        return isEmpty() ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : fragments.size();
    }

    public boolean isEmpty() {
        if (fragments == null || fragments.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match pages by position alone, so positions past the end of tabIndexes, or null
        // entries, get an empty title.
        if (position < tabIndexes.size()) {
            TvSeriesTabIndex tvSeriesTabIndex = tabIndexes.get(position);
            if (tvSeriesTabIndex != null)
                return tvSeriesTabIndex.name;
        }
        return "";
    }
}
