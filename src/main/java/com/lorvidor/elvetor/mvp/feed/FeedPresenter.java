package com.lorvidor.elvetor.mvp.feed;

import android.content.Context;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedPresenter<T> {
    public void start() {
        // GEN
    }

    public void attachView(Context arg0) {
        // GEN
    }

    public void loadFeed(boolean arg0) {
        // GEN
    }

    public void checkLatestVersion() {
        // GEN
    }

    public void loadUserInfo() {
        // GEN
    }

    public void requestPopupForm() {
        // GEN
    }

    public void requestAuthorInfo(long arg0) {
        // GEN
    }

    public void reportShare(VideoData arg0) {
        // GEN
    }

    public void loadFollowedCategories() {
        // GEN
    }

    public void loadCategory(int arg0) {
        // GEN
    }

    public void followCategory(int arg0, boolean arg1) {
        // GEN
    }
}
