package com.lorvidor.elvetor.feed.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VideoHotTopicService extends IProvider {

    void onTitleClicked(String style, boolean isShowingVc);

    boolean isTopicShowing();

    void dismissTopicView();

    void setRankPosition(int position);

    /**
     * Runs the task immediately when no topic view is attached.
     */
    void afterTopicReady(Runnable runnable);

    void showTopicPage(boolean isClosable);

    /** When the bar search was last opened from here (ms). */
    long getStartTime();
}
