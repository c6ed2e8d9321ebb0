/*
 * Builds one fragment per page description when setItems is called, creating each fragment
 * reflectively from its class and attaching the page's Bundle, and serves page titles from the
 * same list. The items and fragments2 lists are filled together, so index i in one matches index i
 * in the other. setItems replaces both lists and then notifies the pager. getItemPosition always
 * returns POSITION_NONE, so every notify makes the pager drop and re-add all of its pages.
 */
package com.lorvidor.elvetor.ui.feed.indexfragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexViewPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "IndexViewPagerAdapter";

    private final List<PageInfo> items = new ArrayList<>();
    /**
     * Holds the fragment instances built in setItems, at the same index as their PageInfo;
     * getCount reads its size.
     */
    private List<Fragment> fragments2 = new ArrayList<>();

    public IndexViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<PageInfo> getItems() {
        return items;
    }

    public IndexViewPagerAdapter setItems(List<PageInfo> pages) {
        items.clear();
        items.addAll(pages);

        fragments2.clear();
        // Fragments are created eagerly. If one class cannot be instantiated, the exception leaves
        // items already replaced, fragments2 only partly filled, and no notify sent.
        for(int i=0; i<items.size(); i++) {
            fragments2.add(createFragment(i));
        }

        notifyDataSetChanged();
        return this;
    }

    private Fragment createFragment(int position) {
        Bundle bundle = items.get(position).arguments;
        Class fragmentClass = items.get(position).fragmentClass;
        try {
            // newInstance needs an accessible no-arg constructor; any failure is rethrown as
            // IllegalStateException carrying the simple class name.
            Fragment fragment = (Fragment)fragmentClass.newInstance();
            fragment.setArguments(bundle);
            return fragment;
        }catch(Exception e) {
            throw new IllegalStateException("can not create fragment " + fragmentClass.getSimpleName());
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments2.get(position);
        // The page's Bundle is set again on the cached instance each time the pager asks for it.
        fragment.setArguments(items.get(position).arguments);
        return fragment;
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    @Override
    public int getCount() {
        return fragments2 == null ? 0 : fragments2.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its position.
        return POSITION_NONE;
    }

    /**
     * Specify the pager's pagers data
     */
    public static class PageInfo {

        /**
         *  the page title
         * */
        public String title;
        public String className;
        public Class<? extends Fragment> fragmentClass;
        public Bundle arguments;

        public PageInfo(String title ,Class<? extends Fragment> fragmentClass
                , Bundle bundle){
            // Dereferencing fragmentClass here means a null class fails at construction;
            // getCanonicalName is null for anonymous or local classes.
            this.className=fragmentClass.getCanonicalName();
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = bundle;
        }
    }
}
