package com.lorvidor.elvetor.ui.core;

import android.support.v4.app.FragmentManager;
import androidx.fragment.app.Fragment;
import java.util.List;

public class FragmentStatePagerAdapter {
    public FragmentStatePagerAdapter(androidx.fragment.app.FragmentManager arg0) {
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

    public Object fragments; // GEN

    public FragmentStatePagerAdapter(Object arg0) {
        // GEN
    }

    public FragmentStatePagerAdapter(FragmentManager arg0) {
        // GEN
    }
}
