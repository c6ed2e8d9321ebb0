package com.lorvidor.elvetor.libs.feed;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.mvp.feed.FeedPageView;
import com.lorvidor.elvetor.mvp.feed.FeedPresenter;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class FeedColumnController {
    private FeedColumnCategoryViewHolder currentHolder;
    private List data;
    private boolean scrollEnabled;
    private int currentColumnIndex;
    private int currentCategoryId;

    public FeedColumnCategoryViewHolder getCurrentHolder() {
        return currentHolder;
    }

    public FeedColumnController(MainFeedActivity arg0, FeedDataStore arg1, FeedPresenter<FeedPageView> arg2) {
        // GEN
    }

    public void attach(FeedRecyclerView arg0) {
        // GEN
    }

    public void selectCategory(int arg0) {
        // GEN
    }

    public void insertVideos(List<VideoData> arg0, boolean arg1) {
        // GEN
    }

    public Object guideDialog; // GEN

    public void setData(List data) {
        this.data = data;
    }

    public void appendData(List<VideoData> arg0) {
        // GEN
    }

    public void reload() {
        // GEN
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void onDrawerOpened() {
        // GEN
    }

    public void play(boolean arg0, boolean arg1) {
        // GEN
    }

    public int getCurrentColumnIndex() {
        return currentColumnIndex;
    }

    public int getCurrentCategoryId() {
        return currentCategoryId;
    }

    public void openSearch() {
        // GEN
    }

    public void resetColumns() {
        // GEN
    }

    public Object recyclerView; // GEN

    public void onCategoryBlank(Object arg0) {
        // GEN
    }
}
