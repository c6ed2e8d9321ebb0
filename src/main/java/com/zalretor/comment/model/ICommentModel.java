/*
 * Contract for the top-level comment network operations. Each call takes a request bean and a
 * listener nested in CommentPresenterImpl and returns void, so results arrive only through that
 * listener.
 */
package com.zalretor.comment.model;

import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedCommentQueryReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.presenter.CommentPresenterImpl;

public interface ICommentModel {

    void loadComment(FeedCommentQueryReq req, CommentPresenterImpl.ICommentRequestLisenter lisenter);

    /**
     * An implementation may return without calling the listener at all; CommentModelImpl does this
     * when the content is empty.
     */
    void addComment(FeedCommentAddReq req, CommentPresenterImpl.ICommentAddRequestLisenter lisenter);

    void likeComment(FeedFavoriteCommentReq req, CommentPresenterImpl.ICommentLikeRequestLisenter lisenter);

    void reportComment(ReportCateGoryReq req, CommentPresenterImpl.ICommentReportRequestLisenter lisenter);

    void deleteComment(FeedCommentDeleteReq req, CommentPresenterImpl.ICommentDeleteRequestLisenter lisenter);
}
