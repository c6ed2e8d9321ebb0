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
    }

    public void attach(FeedRecyclerView arg0) {
    }

    public void selectCategory(int arg0) {
    }

    public void insertVideos(List<VideoData> arg0, boolean arg1) {
    }

    public Object guideDialog;

    public void setData(List data) {
        this.data = data;
    }

    public void appendData(List<VideoData> arg0) {
    }

    public void reload() {
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void onDrawerOpened() {
    }

    public void play(boolean arg0, boolean arg1) {
    }

    public int getCurrentColumnIndex() {
        return currentColumnIndex;
    }

    public int getCurrentCategoryId() {
        return currentCategoryId;
    }

    public void openSearch() {
    }

    public void resetColumns() {
    }

    public Object recyclerView;

    public void onCategoryBlank(Object arg0) {
    }
}
