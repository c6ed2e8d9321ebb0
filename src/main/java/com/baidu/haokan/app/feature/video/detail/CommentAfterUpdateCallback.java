/*
 * Reacts to a finished comment list update by copying the page state's comment count into the
 * fragment's presenter and video entity. It then refreshes each count-dependent part of the
 * receiver's VideoDetailFragment through that class's static helpers. Last, it hides load-more.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;

public class CommentAfterUpdateCallback extends CommentListUpdater.CommentUpdateCallback {
    private final VideoDetailFragment.CommentActionReceiver receiver;

    public CommentAfterUpdateCallback(VideoDetailFragment.CommentActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onAfterUpdate(CommentPageState state) {
        VideoDetailFragment.setScreenState(receiver.fragment, state.commentCount);
        VideoDetailFragment.getPresenter(receiver.fragment).videoEntity.videoInfo.commentCnt = state.commentCount;
        VideoDetailFragment.getPresenter(receiver.fragment).setCommentCount(state.commentCount);
        // Reads the count back from the presenter, so it must run after setCommentCount above.
        VideoDetailFragment.updateCommentCount(receiver.fragment, VideoDetailFragment.getPresenter(receiver.fragment).getCommentCount(), true);
        VideoDetailFragment.notifyDataChanged(receiver.fragment);
        if (VideoDetailFragment.isFavoriteShown(receiver.fragment)) {
            receiver.fragment.commentDetailView.updateView();
        }
        // mVideoView may be null, and comment info goes to it only once comments are loaded.
        if (receiver.fragment.mVideoView != null && VideoDetailFragment.isCommentLoaded(receiver.fragment)) {
            receiver.fragment.mVideoView.updateCommentInfo(VideoDetailFragment.getVideoEntity3(receiver.fragment));
        }
        VideoDetailFragment.refreshWx(receiver.fragment);
        VideoDetailFragment.refreshWs(receiver.fragment);
        VideoDetailFragment.setLoadMoreVisible(receiver.fragment, false);
    }
}
