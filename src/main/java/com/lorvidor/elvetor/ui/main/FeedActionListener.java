package com.lorvidor.elvetor.ui.main;

public interface FeedActionListener {
    Object getLaunchVideos();

    boolean isTipShowing();

    boolean canShowTip();

    boolean isActive();

    Object getTeenageHelper();

    boolean isTopicTabShowing();

    boolean isPlazaTabShowing();

    boolean isFeedTabShowing();

    boolean isChatTabShowing();

    boolean isCityTabShowing();

    boolean isLiveTabShowing();

    boolean isSquareTabShowing();

    boolean isNearTabShowing();

    void onFeedChange(int arg0, boolean arg1);

    void onFeedOtherChange(int arg0);

    boolean isFeedForeground();
}
