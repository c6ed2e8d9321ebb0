/*
 * Same five operations as ICommentModel, but for replies: loading takes a
 * FeedReplyCommentQueryReq, and every callback type is nested in SubCommentPresenterImpl rather
 * than CommentPresenterImpl.
 */
package com.zalretor.comment.model;

import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedReplyCommentQueryReq;
import com.zalretor.comment.presenter.SubCommentPresenterImpl;

public interface ISubCommentModel {

    /**
     * Results come back only through the listener, since every method here returns void.
     */
    void loadComment(FeedReplyCommentQueryReq req, SubCommentPresenterImpl.ICommentRequestLisenter lisenter);

    void addComment(FeedCommentAddReq req, SubCommentPresenterImpl.ICommentAddRequestLisenter lisenter);

    void likeComment(FeedFavoriteCommentReq req, SubCommentPresenterImpl.ICommentLikeRequestLisenter lisenter);

    void reportComment(ReportCateGoryReq req, SubCommentPresenterImpl.ICommentReportRequestLisenter lisenter);

    void deleteComment(FeedCommentDeleteReq req, SubCommentPresenterImpl.ICommentDeleteRequestLisenter lisenter);

}
