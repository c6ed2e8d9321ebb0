package com.lorvidor.elvetor.mvp.feed;

import android.content.Context;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedPresenter<T> {
    public void start() {
    }

    public void attachView(Context arg0) {
    }

    public void loadFeed(boolean arg0) {
    }

    public void checkLatestVersion() {
    }

    public void loadUserInfo() {
    }

    public void requestPopupForm() {
    }

    public void requestAuthorInfo(long arg0) {
    }

    public void reportShare(VideoData arg0) {
    }

    public void loadFollowedCategories() {
    }

    public void loadCategory(int arg0) {
    }

    public void followCategory(int arg0, boolean arg1) {
    }
}
