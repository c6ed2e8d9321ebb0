/*
 * Forwards reply-comment operations to a SubCommentModelImpl built per presenter, and outcomes are
 * delivered to the nested listener interfaces. Loading differs from the other four operations: it
 * first tells the view that a load is starting, then hands the request to the model. Add, like,
 * report and delete go to the model without touching the view.
 */
package com.zalretor.comment.presenter;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.FeedReplyComment;
import com.zalretor.comment.bean.FeedReplyCommentQueryReq;
import com.zalretor.comment.model.ISubCommentModel;
import com.zalretor.comment.model.SubCommentModelImpl;
import com.zalretor.comment.view.ISubCommentView;

public class SubCommentPresenterImpl implements ISubCommentPresenter {

    private static final String TAG = "SubCommentPresenterImpl";

    private ISubCommentView commentView;
    private ISubCommentModel commentModel;

    /**
     * The view is called from loadComment, so it must be non-null before the first load. The model
     * needs nothing from the caller.
     */
    public SubCommentPresenterImpl(ISubCommentView commentView) {
        this.commentView = commentView;
        commentModel = new SubCommentModelImpl();
    }

    @Override
    public void loadComment(FeedReplyCommentQueryReq req, ICommentRequestLisenter lisenter) {
        // Called before the model so the view can show its loading state ahead of any listener
        // callback.
        commentView.onDataLoadStart();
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
     * Replies arrive as a RealRsp wrapping a FeedReplyComment array, unlike the top-level query
     * listener, which receives a bare response object.
     */
    public interface ICommentRequestLisenter {
        void onSuccess(RealRsp<FeedReplyComment[]> rsp);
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
