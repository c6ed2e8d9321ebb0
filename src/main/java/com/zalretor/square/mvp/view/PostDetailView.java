package com.zalretor.square.mvp.view;

import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.network.entity.LikeResp;
import com.zalretor.square.network.entity.post.ListBean;

/**
 * The post detail screen as its presenter sees it: the post, its comments a page at a time, and
 * the results of commenting, liking and deleting.
 */
public interface PostDetailView {

    void onPostLoaded(ListBean post);

    void onPostLoadError();

    void onCommentsLoaded(CommentResp response);

    void onCommentsLoadError();

    void onCommentSuccess(CommentResp.CommentBean comment);

    void onCommentError(Throwable e);

    void onAudioCommentSuccess(CommentResp.CommentBean comment);

    void onAudioCommentError(Throwable e);

    void onLikeSuccess(LikeResp response);

    void onLikeError();

    void onPostDeleted();

    void onPostDeleteError();

    void onCommentDeleted(int position);

    void onCommentDeleteError(int position);

    /** The hint shown for a single tap on the voice input. */
    String getSingleTabToast();

    void dismissLoadingDialog();
}
