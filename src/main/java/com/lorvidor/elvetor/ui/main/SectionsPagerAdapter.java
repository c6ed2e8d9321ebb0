/*
 * Pager adapter whose pages come from a list of PageInfo entries. getItem turns an entry's
 * fragment class into that class's newInstance with the entry's args, and instantiateItem records
 * each created fragment by position. getItemPosition finds a fragment's page by exact class,
 * fragment tags are the entry keys, and item keys are the fragment classes. The constructor passes
 * null to the superclass.
 */
package com.lorvidor.elvetor.ui.main;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.fragment.NearByFragment;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.uikit.app.FragmentPagerAdapter;
import com.zalretor.city.ui.CityFragment;
import com.zalretor.live.business.pullstream.livehall.LiveHallFragment;
import com.zalretor.square.ui.SquareFragment;
import com.zalretor.square.ui.TopicListFragment;

import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "SectionsPagerAdapter";

    public static class PageInfo {
        public String title;
        public String key;
        public Class<? extends Fragment> fragmentClass;
        public Bundle args;
    }

    private List<PageInfo> pages;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The superclass fragments list must already hold at least position + 1 slots, or set
        // throws IndexOutOfBoundsException.
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Starts the shared transaction lazily, so several removals during one pager update go
        // into the same transaction.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Removing rather than detaching destroys the fragment, so its state is not kept once the
        // page leaves.
        currentTransaction.remove((Fragment) object);
    }

    @Override
    public Fragment getItem(int position) {
        Class<? extends Fragment> fragmentClass = pages.get(position).fragmentClass;
        Bundle args = pages.get(position).args;

        if (fragmentClass == SquareFragment.class) {
            return SquareFragment.newInstance(args);
        } else if (fragmentClass == CityFragment.class) {
            return CityFragment.newInstance(args);
        } else if (fragmentClass == LiveHallFragment.class) {
            return LiveHallFragment.newInstance(args);
        } else if (fragmentClass == RoomListFragment.class) {
            return RoomListFragment.newInstance(args);
        } else if (fragmentClass == FeedFragment.class) {
            return FeedFragment.newInstance(args);
        } else if (fragmentClass == NearByFragment.class) {
            return NearByFragment.newInstance(args);
        }else if(fragmentClass == TopicListFragment.class) {
            return TopicListFragment.newInstance(args);
        }

        // Reached when an entry's class is none of the seven supported fragment types.
        throw new IllegalArgumentException("unknown position " + position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager the fragment no longer has a page.
        if (object == null || pages == null || pages.isEmpty()) {
            return POSITION_NONE;
        }

        for (int i = 0; i < pages.size(); ++i) {
            // Matches the exact runtime class, so a subclass does not match; if two pages share a
            // class, the lower index wins.
            if (pages.get(i).fragmentClass == object.getClass()) {
                return i;
            }
        }

        return POSITION_NONE;
    }

    @Override
    protected String makeFragmentName(int viewId, long id) {
        // The id is used directly as an index into pages, so it must be a valid position; the
        // fragment tag is that page's key.
        return pages.get((int) id).key;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItemKey(int position) {
        return pages.get(position).fragmentClass;
    }

    protected SectionsPagerAdapter() {
        super(null);
    }

}
