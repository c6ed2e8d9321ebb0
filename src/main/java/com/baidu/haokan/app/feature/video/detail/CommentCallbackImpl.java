/*
 * Reacts to a posted comment from the comment input. It sends a click log, hides the input and,
 * two seconds later, shows a setting prompt through CommentToastRunnable on the fragment's
 * handler. It reads the fragment's presenter, comment view and page entry at call time, so those
 * must be set before a comment arrives.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.CommentCallback;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback for commentView
 */
public class CommentCallbackImpl implements CommentCallback {
    public final VideoDetailFragment fragment;

    public CommentCallbackImpl(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComment(DetailComment comment) {
        // A null comment ends the call with no log, no hiding and no prompt.
        if (comment == null) {
            return;
        }
        // Reply mode is read from the input view before show(false) below hides it.
        String tab = fragment.addCommentView.getIsReply() ? "comment_reply" : "comment_send";

        String type = VideoDetailLauncher.isLongVideoType(VideoDetailFragment.getType(fragment)) ? "long_video" : "video";

        List<AbstractMap.SimpleEntry<String, String>> extValue = new ArrayList<>(5);
        extValue.add(new AbstractMap.SimpleEntry<>("entry", fragment.mPageEntry));
        extValue.add(new AbstractMap.SimpleEntry<>("videotype", type));
        extValue.add(new AbstractMap.SimpleEntry<>("vid", VideoDetailFragment.getPresenter(fragment).getVid()));
        extValue.add(new AbstractMap.SimpleEntry<>("name", "\u8bc4\u8bba"));
        extValue.add(new AbstractMap.SimpleEntry<>("loc", "bar_zone"));
        KPILog.sendRealClickLog("comment_click", tab,
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.videoStatisticsEntity.tab,
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.contentTag, extValue);
        fragment.addCommentView.show(false);
        // 2000L is in milliseconds; the runnable keeps this callback so it can reach the fragment
        // when it runs.
        VideoDetailFragment.getHandler(fragment).postDelayed(new CommentToastRunnable(this), 2000L);
    }
}
