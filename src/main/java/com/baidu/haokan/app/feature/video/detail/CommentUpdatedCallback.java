/*
 * Handles a comment status change by storing its count in the fragment's presenter and video
 * entity, then refreshing the count display, the list, the player view, the refreshWs target and,
 * while favorite is shown, the comment detail view. Unlike CommentAfterUpdateCallback it calls
 * neither refreshWx nor setLoadMoreVisible.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;

public class CommentUpdatedCallback extends CommentListHelper.CommentCallback{
    private final VideoDetailFragment.CommentActionReceiver receiver;

    public CommentUpdatedCallback(VideoDetailFragment.CommentActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCommentUpdated(CommentStatus status) {
        VideoDetailFragment.getPresenter(receiver.fragment).setCommentCount(status.commentCount);
        VideoDetailFragment.setScreenState(receiver.fragment, status.commentCount);
        VideoDetailFragment.getPresenter(receiver.fragment).videoEntity.videoInfo.commentCnt = status.commentCount;
        // Passes the presenter's count, which was set first, at the top of the method.
        VideoDetailFragment.updateCommentCount(receiver.fragment, VideoDetailFragment.getPresenter(receiver.fragment).getCommentCount(), true);
        VideoDetailFragment.notifyDataChanged(receiver.fragment);
        // The player view may be null and only takes comment info once comments are loaded.
        if (receiver.fragment.mVideoView != null && VideoDetailFragment.isCommentLoaded(receiver.fragment)) {
            receiver.fragment.mVideoView.updateCommentInfo(VideoDetailFragment.getVideoEntity3(receiver.fragment));
        }
        VideoDetailFragment.refreshWs(receiver.fragment);
        if (VideoDetailFragment.isFavoriteShown(receiver.fragment)) {
            receiver.fragment.commentDetailView.updateView();
        }
    }
}
