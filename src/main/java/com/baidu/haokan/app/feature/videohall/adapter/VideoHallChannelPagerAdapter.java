/*
 * Supplies a ViewPager with one channel-list fragment per tab, building each fragment from its
 * tab's channel name. The tab list is copied once at construction, and the page count and titles
 * are read from that copy. Each new fragment is also recorded by position in a sparse map, so
 * callers can later ask the fragment at an index to reload its data.
 */
package com.baidu.haokan.app.feature.videohall.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelTab;
import com.baidu.haokan.app.feature.videohall.fragment.VideoChannelListFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoHallChannelPagerAdapter extends FragmentStatePagerAdapter {

    public static boolean DEBUG = true;

    public List<VideoHallChannelTab> mTabList = new ArrayList<>();

    public SparseArray<VideoChannelListFragment> mFragmentMap = new SparseArray<>();

    public VideoHallChannelPagerAdapter(FragmentManager fm, List<VideoHallChannelTab> data) {
        super(fm);
        mTabList.clear();
        mTabList.addAll(data);
    }

    @Override
    public Fragment getItem(int position) {

        if (position > mTabList.size() || position < 0) return null;
        VideoHallChannelTab tab = mTabList.get(position);

        VideoChannelListFragment fragment = VideoChannelListFragment.jx(tab.channelName);
        // Overwrites any earlier entry at this position. Entries are not removed when pages are
        // destroyed, only by clearFragments, so the map may point at fragments the pager has let
        // go.
        mFragmentMap.put(position, fragment);
        return fragment;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 第二页不销毁
        if(position == 1){
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position).channelName;
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    public void clearFragments() {
        mFragmentMap.clear();
    }

    public void refreshFragment(int index) {
        // Only positions that getItem has filled are reloaded. loadFragmentData also ignores a
        // null fragment.
        if (mFragmentMap.indexOfKey(index) >= 0) {
            loadFragmentData(mFragmentMap.get(index));
        }
    }

    public void loadFragmentData(VideoChannelListFragment fragment) {
        if (fragment != null) {
            fragment.loadData();
        }
    }
}
