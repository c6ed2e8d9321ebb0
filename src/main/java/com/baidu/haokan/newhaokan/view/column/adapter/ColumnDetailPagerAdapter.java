/*
 * Feeds the column detail pager its pages. Page titles come from the given string list, and the
 * page count is that list's size. Index 0 is a ColumnIntroductionFragment and every other index is
 * a ColumnDetailListFragment. Each is created once and cached by its index, so repeated getItem
 * calls for an index return the same instance.
 */
package com.baidu.haokan.newhaokan.view.column.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.haokan.newhaokan.view.column.fragment.ColumnDetailListFragment;
import com.baidu.haokan.newhaokan.view.column.fragment.ColumnIntroductionFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页Adapter
 */

public class ColumnDetailPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mData;
    /**
     * Keyed by the page index as a string, for example "0" for the introduction page.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();

    public ColumnDetailPagerAdapter(FragmentActivity activity, List<String> data) {
        super(activity.getSupportFragmentManager());
        mData = data;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position);
    }

    @Override
    public Fragment getItem(int i) {
        Bundle args = new Bundle();
        args.putSerializable("CHANNEL_POS", i);
        Fragment fragment = fragmentCache.get(String.valueOf(i));
        if (i == 0) {
            if (fragment == null) {
                fragment = ColumnIntroductionFragment.newInstance();
                fragmentCache.put(String.valueOf(i), fragment);
            }
        } else {
            if (fragment == null) {
                fragment = ColumnDetailListFragment.newInstance();
                fragmentCache.put(String.valueOf(i), fragment);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // Delegates directly to FragmentStatePagerAdapter, which calls getItem when no saved
        // fragment exists for the index.
        return super.instantiateItem(container, i);
    }
}
