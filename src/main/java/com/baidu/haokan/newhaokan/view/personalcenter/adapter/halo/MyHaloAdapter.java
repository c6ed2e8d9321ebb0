/*
 * Pager adapter for the halo sub-tabs: the page count and page titles come from the tab list, and
 * page fragments are created lazily and cached by position. Position 0 gets a
 * MyParticipateHaloFragment and position 1 a MyPublishHaloFragment. getItem returns the cached
 * instance whenever one exists. refreshFragment reaches only fragments already in the cache and
 * asks them to refresh when empty.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.haokan.newhaokan.view.personalcenter.fragment.halo.BasePublishHaloFragment;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.halo.MyParticipateHaloFragment;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.halo.MyPublishHaloFragment;

import java.util.List;

/**
 * halo子tab Fragment适配器
 */

public class MyHaloAdapter extends FragmentStatePagerAdapter {

    public List<String> mTabList;

    /**
     * Keyed by page position; entries are only added, never removed, so the same fragment instance
     * is handed back on every later getItem call.
     */
    public SparseArray<BasePublishHaloFragment> fragmentCache = new SparseArray<>();

    public MyHaloAdapter(FragmentManager fm, List<String> tabList) {
        super(fm);
        this.mTabList = tabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position);
    }

    @Override
    public Fragment getItem(int pos) {

        // Positions outside the tab list return null instead of throwing.
        if (pos >= mTabList.size() || pos < 0) {
            return null;
        }
        BasePublishHaloFragment fragment = fragmentCache.get(pos);
        if (fragment == null) {
            if (pos == 0) {
                fragment = MyParticipateHaloFragment.newParticipateInstance();
            } else if (pos == 1) {
                fragment = MyPublishHaloFragment.newInstance();
            }
            // For any in-range position above 1, fragment stays null and that null is what gets
            // cached and returned.
            fragmentCache.put(pos, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    /**
     * 刷新当前页面
     *
     * @param pos 当前页码位置
     */
    public void refreshFragment(int pos) {
        // Does nothing for out-of-range positions or for pages whose fragment has not been created
        // yet.
        if (pos >= 0 && pos < mTabList.size()) {
            BasePublishHaloFragment fragment = fragmentCache.get(pos);
            if (fragment != null) {
                fragment.refreshIfEmpty();
            }
        }
    }
}
