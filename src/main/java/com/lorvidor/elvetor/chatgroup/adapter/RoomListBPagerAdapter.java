package com.lorvidor.elvetor.chatgroup.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the classified room list, one per tab, in the tabs' order.
 */
public class RoomListBPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public RoomListBPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** Replaces the pages; the caller tells the pager that its data changed. */
    public void setFragments(List<? extends Fragment> pages) {
        fragments.clear();
        fragments.addAll(pages);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages that are no longer in the list are dropped when the tabs are rebuilt.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
