package com.lorvidor.elvetor.plaza;

import com.lorvidor.elvetor.ui.feed.IndexFragment;
import com.lorvidor.elvetor.ui.feed.indexfragment.IndexViewPagerAdapter;

public class PlazaViewPager {
    private int currentItem;
    private IndexViewPagerAdapter adapter;
    private int offscreenPageLimit;
    private boolean scrollEnabled;

    public int getCurrentItem() {
        return currentItem;
    }

    public void setAdapter(IndexViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOffscreenPageLimit(int offscreenPageLimit) {
        this.offscreenPageLimit = offscreenPageLimit;
    }

    public void addOnPageChangeListener(IndexFragment arg0) {
        // GEN
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
