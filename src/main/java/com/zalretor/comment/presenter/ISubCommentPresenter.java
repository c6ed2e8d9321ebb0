/*
 * Contract for the reply-comment presenter. It mirrors ICommentPresenter but loads with a
 * FeedReplyCommentQueryReq and takes every listener type from SubCommentPresenterImpl, so a
 * top-level presenter's listener cannot be passed here even where the method signatures match.
 */
package com.zalretor.comment.presenter;

import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedReplyCommentQueryReq;

public interface ISubCommentPresenter {
    void loadComment(FeedReplyCommentQueryReq req, SubCommentPresenterImpl.ICommentRequestLisenter lisenter);

    void addComment(FeedCommentAddReq req, SubCommentPresenterImpl.ICommentAddRequestLisenter lisenter);

    void likeComment(FeedFavoriteCommentReq req, SubCommentPresenterImpl.ICommentLikeRequestLisenter lisenter);

    void reportComment(ReportCateGoryReq req, SubCommentPresenterImpl.ICommentReportRequestLisenter lisenter);

    void deleteComment(FeedCommentDeleteReq req, SubCommentPresenterImpl.ICommentDeleteRequestLisenter lisenter);
}
