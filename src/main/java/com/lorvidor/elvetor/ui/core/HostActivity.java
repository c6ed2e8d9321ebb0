package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import androidx.lifecycle.LifecycleOwner;
import com.lorvidor.elvetor.ui.main.contract.FourFeedContract;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public interface HostActivity {
    LifecycleOwner getLifecycleOwner();

    boolean isCommentShowing();

    void onUserInfoFailed();

    boolean isIndexOnTop();

    TabLayout getTabLayout();

    void pauseCurrentTab();

    void resumeCurrentTab();

    void setIndexTab(int tab);

    List<VideoData> getPreloadVideos();

    void updateIndexTab(int tab, boolean initNetworkRequest);

    boolean isLoggedIn();

    boolean isHomeTabActive();

    boolean isPlazaTabActive();

    boolean isChatRoomShowing();

    boolean isLiveRoomShowing();

    boolean isVoiceRoomShowing();

    boolean isDetailPageShowing();

    void scheduleVideoChange(VideoData videoData, boolean tree);

    void scheduleVideoPreChange(VideoData video);

    void showCommentDialog(Bundle bundle);

    boolean isRecordPageShowing();

    void setPresenter(FourFeedContract.FourFeedPresenter presenter);

    boolean isHomeTabSelected();

    boolean isPlazaTabSelected();

    boolean isBackHandledByChild();

    boolean isTabSwitchLocked();

    boolean isTopTabLocked();

    boolean isSwipeDisabled();

    boolean isGuideShowing();

    void setFeedPosition(int index);

    List<VideoData> getVideoList();

    boolean isFeedPaused();

    boolean isPresenterReady();

    void setFeedPositionWithFlag(int index, boolean isReset);

    void sendVideoChange(VideoData videoData, boolean isReset);

    void sendVideoPreChange(VideoData videoData);
}
