package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import com.lorvidor.elvetor.plaza.PlazaViewPager;

public class TabLayout {
    private int tabMode;
    private int tabCount;
    private int selectedTabPosition;
    private int selectedTabIndicatorColor;
    private int visibility;
    private float alpha;
    private boolean tabTextBold;
    private Object layoutParams;

    public void addOnTabClickListener(Context arg0) {
        // GEN
    }

    public void setupWithViewPager(androidx.viewpager.widget.ViewPager arg0) {
        // GEN
    }

    public int getTabIndex(Tab arg0) {
        return 0; // GEN
    }

    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
    }

    public void removeAllTabs() {
        // GEN
    }

    public com.lorvidor.elvetor.uikit.widget.TabLayout.Tab newTab() {
        return null; // GEN
    }

    public void addTab(Tab arg0) {
        // GEN
    }

    public int getTabCount() {
        return tabCount;
    }

    public com.lorvidor.elvetor.uikit.widget.TabLayout.Tab getTabAt(int arg0) {
        return null; // GEN
    }

    public int getSelectedTabPosition() {
        return selectedTabPosition;
    }

    public void setSelectedTabIndicatorColor(int selectedTabIndicatorColor) {
        this.selectedTabIndicatorColor = selectedTabIndicatorColor;
    }

    public void setTabTextColors(int arg0, int arg1) {
        // GEN
    }

    public Object addOnTabSelectedListener(OnTabSelectedListener arg0) {
        return null; // GEN
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setupWithViewPager(ViewPager arg0) {
        // GEN
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void selectTab(int arg0, boolean arg1) {
        // GEN
    }

    public void setTabTextBold(boolean tabTextBold) {
        this.tabTextBold = tabTextBold;
    }

    public Object addOnTabClickListener(OnTabClickListener arg0) {
        return null; // GEN
    }

    public void setupWithViewPager(PlazaViewPager arg0) {
        // GEN
    }

    public Object getLayoutParams() {
        return layoutParams;
    }

    public void clearTabs() {
        // GEN
    }

    public void addOnTabSelectedListener(Context arg0) {
        // GEN
    }

    public interface OnTabClickListener {
        void onTabClick(com.lorvidor.elvetor.uikit.widget.TabLayout.Tab tab);
    }

    public static class Tab {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(com.lorvidor.elvetor.uikit.widget.TabLayout.Tab tab);

        void onTabUnselected(com.lorvidor.elvetor.uikit.widget.TabLayout.Tab tab);

        void onTabReselected(com.lorvidor.elvetor.uikit.widget.TabLayout.Tab tab);
    }
}
