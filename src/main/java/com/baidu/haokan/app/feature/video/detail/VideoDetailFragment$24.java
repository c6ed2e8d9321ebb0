/*
 * Receives a comment-list response for the detail page and parses it into the presenter's comment
 * state. It then refreshes the counts and the list, advances paging, and schedules a follow-up
 * handler message. A null response or a failure falls back to refreshing the feed instead.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.detail.comment.CommentListRequest;
import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public class VideoDetailFragment$24 implements JsonListener {
    public final VideoDetailFragment videoFragment;

    public VideoDetailFragment$24(VideoDetailFragment videoDetailFragment) {
        this.videoFragment = videoDetailFragment;
    }

    @Override
    public void onLoad(JSONObject resJson) {
        if (resJson == null) {
            VideoDetailFragment.refreshFeed(this.videoFragment);
            return;
        }
        // The request object is used only as a parser here, configured with a praise source and
        // the list command before it parses the JSON text.
        CommentListRequest request = new CommentListRequest();
        DetailComment.CommentExtEntity extEntity = new DetailComment.CommentExtEntity();
        extEntity.setPraiseSource("haokan_feed_comment");
        request.setExt(extEntity);
        request.setRequestCmd("comment/v1/list");
        CommentListEntity commentList2 = request.parseList(resJson.toString());
        // Parsed comments are appended, so earlier pages stay in the list.
        VideoDetailFragment.getPresenter(this.videoFragment).comments.addAll(commentList2.array);
        VideoDetailFragment.getPresenter(this.videoFragment).setPn(VideoDetailFragment.getPn(this.videoFragment));
        VideoDetailFragment.getPresenter(this.videoFragment).noMoreComments = commentList2.isOver;
        // Commenting is allowed only when isShow is 0, and only then is the count taken from
        // totalCount. For example, isShow 1 with totalCount 30 gives canComment false and a count
        // of 0.
        VideoDetailFragment.getPresenter(this.videoFragment).canComment = commentList2.isShow == 0;
        VideoDetailFragment.getPresenter(this.videoFragment).setCommentCount(commentList2.isShow == 0 ? commentList2.totalCount : 0);
        VideoDetailFragment videoDetailFragment = this.videoFragment;
        VideoDetailFragment.setScreenState(videoDetailFragment, VideoDetailFragment.getPresenter(videoDetailFragment).getCommentCount());
        videoDetailFragment = this.videoFragment;
        VideoDetailFragment.updateCommentCount(videoDetailFragment, VideoDetailFragment.getScreenState(videoDetailFragment), VideoDetailFragment.getPresenter(this.videoFragment).canComment);
        VideoDetailFragment.refreshWs(this.videoFragment);
        VideoDetailFragment.notifyDataChanged(this.videoFragment);
        this.videoFragment.commentInputView.setCanComment(VideoDetailFragment.getPresenter(this.videoFragment).canComment);
        // setPn has already taken the page value from before this call, so the presenter keeps the
        // page just loaded while the fragment moves on.
        VideoDetailFragment.nextPn(this.videoFragment);
        VideoDetailFragment.setRequesting(this.videoFragment, false);
        if (VideoDetailFragment.getPresenter(this.videoFragment).noMoreComments) {
            VideoDetailFragment.setLoadMoreVisible(this.videoFragment, false);
        } else {
            VideoDetailFragment.setLoadMoreVisible(this.videoFragment, true);
        }
        // After 1000 ms the handler gets message 2 when the list is over and message 1 otherwise.
        if (commentList2.isOver) {
            VideoDetailFragment.getHandler(this.videoFragment).sendMessageDelayed(VideoDetailFragment.getHandler(this.videoFragment).obtainMessage(2), 1000);
        } else {
            VideoDetailFragment.getHandler(this.videoFragment).sendMessageDelayed(VideoDetailFragment.getHandler(this.videoFragment).obtainMessage(1), 1000);
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        VideoDetailFragment.refreshFeed(this.videoFragment);
    }
}
