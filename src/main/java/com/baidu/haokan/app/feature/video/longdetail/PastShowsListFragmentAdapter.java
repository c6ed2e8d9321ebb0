/*
 * Supplies one PastShowsListFragment per tab title to a FragmentPagerAdapter and caches each by
 * position, so repeated getItem calls return the same instance. The page count and titles come
 * from mTitles, and each page's argument comes from tabValues at the same index. The page at
 * infoTabPosition is built with the preloaded PastShowsListInfo. setTabValues and setChannelId
 * must be called before pages are requested.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PastShowsListFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] mTitles;
    public String[] tabValues;
    public String channelId;
    public int infoTabPosition;
    public PastShowsListInfo showsInfo;
    public SparseArray<PastShowsListFragment> fragmentCache = new SparseArray<>();

    public PastShowsListFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] title, int infoTabPosition, PastShowsListInfo videoinfo) {
        super(fm);
        this.fragments = (fragments == null ? new ArrayList<Fragment>() : fragments);
        this.mTitles = title;
        this.infoTabPosition = infoTabPosition;
        this.showsInfo = videoinfo;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTabValues(String[] values) {
        this.tabValues = values;
    }

    @Override
    public Fragment getItem(int i) {
        // With no titles, getCount is 0, and null is returned instead of a fragment.
        if (isEmpty()) {
            return null;
        }

        if (fragmentCache.get(i) != null) {
            return fragmentCache.get(i);
        }

        PastShowsListFragment fragment;
        // Example: with three titles and infoTabPosition 1, page 1 receives showsInfo and pages 0
        // and 2 are created without it. tabValues must be non-null and hold at least getCount()
        // entries, or indexing throws.
        if (infoTabPosition == i) {//该tab直接使用已有的数据
            fragment = PastShowsListFragment.newInstanceWithInfo("", "", "", "", "", "", tabValues[i], showsInfo);
        } else {
            fragment = PastShowsListFragment.newInstance("", "", "", "", "", "", tabValues[i]);
        }
        fragmentCache.put(i, fragment);
        // The channel id is copied only when a fragment is first created, so a later setChannelId
        // does not reach pages already in the cache.
        fragment.setChannelId(channelId);

        return fragment;
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : mTitles.length;
    }

    public boolean isEmpty() {
        return mTitles == null || mTitles.length == 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check, so position must be below mTitles.length and mTitles must be
        // non-null.
        return mTitles[position];
    }

    public SparseArray<PastShowsListFragment> getFragmentCache() {
        return fragmentCache;
    }
}
