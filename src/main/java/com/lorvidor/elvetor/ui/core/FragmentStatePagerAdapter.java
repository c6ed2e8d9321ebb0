package com.lorvidor.elvetor.ui.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.util.List;

public class FragmentStatePagerAdapter {
    private List fragments;

    public FragmentStatePagerAdapter(FragmentManager arg0) {
        // GEN
    }

    public FragmentStatePagerAdapter(FragmentManager arg0) {
        // GEN
    }

    public int getCount() {
        return 0; // GEN hook
    }

    public Fragment getItem(int position) {
        return null; // GEN hook
    }

    public CharSequence getPageTitle(int position) {
        return null; // GEN hook
    }

    public void notifyDataSetChanged() {
        // GEN
    }

    public List getFragments() {
        return fragments;
    }
}
