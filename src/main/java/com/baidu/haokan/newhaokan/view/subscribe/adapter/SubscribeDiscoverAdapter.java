/*
 * Pages the subscribe discover screen with one page per tab title: page 0 is a
 * SubscribeDiscoverFragment and page 1 a SubscribeAddressBookFragment. Every fragment the pager
 * requests is recorded by position in a SparseArray, and callers read it back through
 * getCachedFragment. clearCache only empties that map and does not affect the fragment manager.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeAddressBookFragment;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeDiscoverFragment;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDiscoverAdapter extends FragmentStatePagerAdapter {

    public List<String> mTabList = new ArrayList<>();
    /**
     * Filled only by getItem, and an entry is overwritten each time the pager asks for that
     * position again.
     */
    public SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

    public SubscribeDiscoverAdapter(FragmentActivity activity, List<String> tab) {
        super(activity.getSupportFragmentManager());
        mTabList.addAll(tab);
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = null;

        // A negative position or one beyond the tab count returns null without caching. A position
        // equal to the count, or any index past 1, reaches the default branch and caches null.
        if (position > mTabList.size() || position < 0) {
            return fragment;
        }
        switch (position) {
            case 0:
                fragment = SubscribeDiscoverFragment.newInstance();
                break;

            case 1:
                fragment = SubscribeAddressBookFragment.newInstance();
                break;

            default:
                break;
        }

        fragmentCache.put(position, fragment);


        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // the address book page is kept alive
        if (position == 1) {
            return;
        }
        // Every page other than 1 is removed the way FragmentStatePagerAdapter normally does, with
        // its state saved for recreation.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the tab list directly, so a position outside it throws IndexOutOfBoundsException.
        return mTabList.get(position);
    }

    public BaseFragment getCachedFragment(int position) {
        // indexOfKey tells an absent position apart from a stored one, but a null stored by
        // getItem still comes back as null.
        if (fragmentCache.indexOfKey(position) >= 0) {
            return fragmentCache.get(position);
        }
        return null;
    }

    public void clearCache() {
        fragmentCache.clear();
    }

}
