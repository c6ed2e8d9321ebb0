/*
 * Supplies the pages of a tab pager, with one page per title in mTabList. Position 0 becomes a
 * WorksVideoFragment and every later position a DraftVideoFragment. Each fragment is cached by its
 * position string. The vid from setParamVid goes into the argument bundle only when a fragment is
 * first created, so it must be set before those pages are requested.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager.DraftVideoFragment;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager.WorksVideoFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorksVideoManagerAdapter extends FragmentStatePagerAdapter {
    public Map<String, Fragment> mFragmentCache = new HashMap<>();
    public List<String> mTabList;

    public String mParamVid;

    public WorksVideoManagerAdapter(FragmentActivity activity, List<String> tabList) {
        super(activity.getSupportFragmentManager());
        mTabList = tabList;
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position yields null instead of a fragment.
        if (position < 0 || position >= mTabList.size()) {
            return null;
        }
        String s = String.valueOf(position);
        Fragment f = mFragmentCache.get(s);
        // The bundle is built on each call but is used only on a cache miss; a cached fragment
        // keeps its first arguments.
        Bundle bundle = new Bundle();
        bundle.putString("param_vid", mParamVid);
        if (f == null) {
            if (position == 0) {
                f = WorksVideoFragment.newInstance(bundle);
            } else {
                f = DraftVideoFragment.newInstance(bundle);
            }
            mFragmentCache.put(s, f);
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position);
    }

    /**
     * Null or empty input is stored as "", while mParamVid stays null until this method is called.
     */
    public void setParamVid(String paramVid){
        if (!TextUtils.isEmpty(paramVid)) {
            mParamVid = paramVid;
        } else {
            mParamVid = "";
        }
    }
}
