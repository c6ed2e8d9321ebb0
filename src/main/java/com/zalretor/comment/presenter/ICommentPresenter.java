/*
 * Contract for the top-level comment presenter: five asynchronous operations, each taking a
 * request bean and the matching listener nested in CommentPresenterImpl, which is why the
 * interface depends on its own implementation class.
 */
package com.zalretor.comment.presenter;

import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedCommentQueryReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;

public interface ICommentPresenter {
    /**
     * Results are reported only through the listener, and nothing is returned.
     */
    void loadComment(FeedCommentQueryReq req, CommentPresenterImpl.ICommentRequestLisenter lisenter);
    void addComment(FeedCommentAddReq req, CommentPresenterImpl.ICommentAddRequestLisenter lisenter);
    void likeComment(FeedFavoriteCommentReq req, CommentPresenterImpl.ICommentLikeRequestLisenter lisenter);
    void reportComment(ReportCateGoryReq req, CommentPresenterImpl.ICommentReportRequestLisenter lisenter);
    void deleteComment(FeedCommentDeleteReq req, CommentPresenterImpl.ICommentDeleteRequestLisenter lisenter);
}
