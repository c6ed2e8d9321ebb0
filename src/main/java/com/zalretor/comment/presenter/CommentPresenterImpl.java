/*
 * Hands comment operations (loading a page of comments, adding, liking, reporting and deleting)
 * straight to a comment model, and the model reports back through the listener interfaces nested
 * here. Each presenter builds its own CommentModelImpl in the constructor, so presenters share no
 * model state. Every operation pairs one request bean with one listener type. The listener's
 * onSuccess or onFailure is driven by the model, not by this class.
 */
package com.zalretor.comment.presenter;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedCommentQueryReq;
import com.zalretor.comment.bean.FeedCommentQueryRsp;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.model.CommentModelImpl;
import com.zalretor.comment.model.ICommentModel;
import com.zalretor.comment.view.ICommentView;

public class CommentPresenterImpl implements ICommentPresenter {
    private ICommentView commentView;
    private ICommentModel commentModel;

    /**
     * The view is only stored. The model is created here, so any operation can be called right
     * after construction.
     */
    public CommentPresenterImpl(ICommentView commentView) {
        this.commentView = commentView;
        commentModel = new CommentModelImpl();
    }

    @Override
    public void loadComment(FeedCommentQueryReq req, ICommentRequestLisenter lisenter) {
        // Pure pass-through: no view callback fires before loading, unlike in the reply-comment
        // presenter.
        commentModel.loadComment(req,lisenter);
    }

    @Override
    public void addComment(FeedCommentAddReq req, ICommentAddRequestLisenter lisenter) {
        commentModel.addComment(req, lisenter);
    }

    @Override
    public void likeComment(FeedFavoriteCommentReq req, ICommentLikeRequestLisenter lisenter) {
        commentModel.likeComment(req, lisenter);
    }

    @Override
    public void reportComment(ReportCateGoryReq req, ICommentReportRequestLisenter lisenter) {
        commentModel.reportComment(req, lisenter);
    }

    @Override
    public void deleteComment(FeedCommentDeleteReq req, ICommentDeleteRequestLisenter lisenter) {
        commentModel.deleteComment(req, lisenter);
    }

    /**
     * Query results arrive as a bare FeedCommentQueryRsp. The other four listeners receive their
     * payload wrapped in RealRsp.
     */
    public interface ICommentRequestLisenter {
        void onSuccess(FeedCommentQueryRsp rsp);
        void onFailure(String msg);
    }

    public interface ICommentAddRequestLisenter {
        void onSuccess(RealRsp<CommentData> rsp);
        void onFailure(String msg);
    }

    public interface ICommentLikeRequestLisenter {
        void onSuccess(RealRsp<FeedFavoriteCommentRsp> rsp);
        void onFailure(String msg);
    }

    public interface ICommentReportRequestLisenter {
        void onSuccess(RealRsp<ReportItemData[]> rsp);
        void onFailure(String msg);
    }

    public interface ICommentDeleteRequestLisenter {
        void onSuccess(RealRsp<Object> rsp);
        void onFailure(String msg);
    }
}
