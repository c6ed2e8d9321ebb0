package com.lorvidor.elvetor.ui.main;

import android.view.View;
import android.view.ViewGroup;
import com.lorvidor.elvetor.ui.main.presenter.FourFeedPresenter;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import java.util.List;
import java.util.Map;

public class BottomTabHelper {
    private int currentIndex;
    private List<Map<String, Object>> tabs;
    private String currentTag;
    private TabLayout tabLayout;

    public void selectTab(int arg0) {
        // GEN
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void reset() {
        // GEN
    }

    public BottomTabHelper(ViewGroup arg0, View arg1, FourFeedPresenter arg2) {
        // GEN
    }

    public void init() {
        // GEN
    }

    public void setTabBadge(int arg0, boolean arg1) {
        // GEN
    }

    public List<Map<String, Object>> getTabs() {
        return tabs;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public boolean canShowPop() {
        return false; // GEN
    }

    public void showPop(View arg0) {
        // GEN
    }

    public void dismissPop() {
        // GEN
    }

    public void setOnTabClickListener(int arg0, Object arg1) {
        // GEN
    }
}
