/*
 * Declares the contract a feed screen's voice-comment view offers its controller: showing or
 * hiding the recording UI, handing over the views and audio handler the controller works on
 * directly, and updating the comment count, empty state and favorite animation.
 */
package com.zalretor.comment.view;

import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;

public interface IMainFeedRecordView {

    /** 显示评论录制界面 */
    void showRecordView();

    /** 隐藏评论录制界面 */
    void hideRecordView();

    /** 获取audioHandler */
    Handler getAudioHandler();

    /** 获取波纹布局容器 */
    RelativeLayout getWaveRoot();

    /** 获取录制+语音播放view */
    RecordView getRecordView();

    /** 获取录制状态view */
    MainFeedRecordStatusView getRecordStatusView();

    /** 评论显示recyclerview */
    RecyclerView getRecyclerView();

    /** 获取layoutmgr */
    LinearLayoutManager getLayoutManager();

    /** 底部导航评论数量显示 */
    TextView getCommentNumView();

    /** 更新评论数量 */
    void updateCommentNum(final int num, final boolean isAdd);

    /**
     * 显示无评论界面
     */
    void showEmptyView();

    /**
     * add selects which of the two favorite animation states is shown.
     */
    void changeFavoriteAnimView(boolean add);
}
