/*
 * Supplies the fragments behind the search result tabs of a ViewPager, using the parent fragment's
 * child fragment manager. The tab count comes from the copied tab list; position 0 creates a
 * general result fragment, position 1 an author result fragment, and later positions a mini result
 * fragment, each given the search word and id. Every fragment created is stored in fragmentCache
 * under its position so getFragment and removeFragmentAt can reach it later.
 */
package com.baidu.haokan.app.feature.search;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.haokan.app.feature.search.entity.SearchNamedValue;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    public List<SearchNamedValue>  mTabList = new ArrayList<>();
    public SparseArray<SearchResultBaseFragment> fragmentCache = new SparseArray<>();
    public String searchWord;
    public String searchId;
    public String mFrom;

    public SearchPagerAdapter(Fragment parentFragment,List<SearchNamedValue>tabs, String searchWord, String searchId,String from) {
        super(parentFragment.getChildFragmentManager());
        mTabList.clear();
        mTabList.addAll(tabs);
        this.searchWord = searchWord;
        this.searchId = searchId;
        mFrom = from;
    }


    @Override
    public Fragment getItem(int position) {
        // Negative positions yield null; positions of 2 and above all fall through to the mini
        // result fragment.
        if (position > mTabList.size() || position < 0 ) return null;
        if (position == 0) {
            SearchResultFragment resultFragment = SearchResultFragment.newInstance(searchWord,searchId, mFrom);
            // put replaces any earlier entry, so when the pager recreates a page the cache holds
            // the newest fragment for that position.
            fragmentCache.put(position, resultFragment);
            return resultFragment;
        }else if (position == 1) {
            SearchAuthorResultFragment resultFragment = SearchAuthorResultFragment.newInstance(searchWord,searchId);
            fragmentCache.put(position, resultFragment);
            return resultFragment;
        } else {
            SearchMiniResultFragment resultFragment = SearchMiniResultFragment.newInstance(searchWord,searchId, mFrom);
            fragmentCache.put(position, resultFragment);
            return resultFragment;
        }
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }




    @Override
    public int getCount() {
        return mTabList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // the author tab is never destroyed
        if (position == 1) return;
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions and null tab entries both give a null title.
        if(position>=0 && position<mTabList.size()){
            SearchNamedValue value=mTabList.get(position);
            return value!=null?value.name:null;
        }else{
            return null;
        }

    }

    /**
     * Only empties the position map; fragments already held by the fragment manager stay, and
     * getFragment returns null until getItem runs again for that position.
     */
    public void clearFragments() {
        fragmentCache.clear();
    }

    public static boolean useCache = true;

    /**
     * Leaves the cache entry in place and only hands the fragment to releaseFragment, which calls
     * its loadIfReady.
     */
    public void removeFragmentAt (int position) {
        if (fragmentCache.indexOfKey(position) >= 0) {
            releaseFragment(fragmentCache.get(position));
        }
    }

    public SearchResultBaseFragment getFragment (int position) {
        if (fragmentCache.indexOfKey(position) >= 0) return fragmentCache.get(position);
        else return null;
    }

    public void releaseFragment(SearchResultBaseFragment fragment) {
        if (fragment != null) {
            fragment.loadIfReady();
        }
    }
}
