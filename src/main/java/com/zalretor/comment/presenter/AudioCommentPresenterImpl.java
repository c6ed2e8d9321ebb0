/*
 * Passes comment list, delete, like and report requests from a view straight to an
 * AudioCommentModelImpl it builds itself. It also declares the four listener interfaces through
 * which the model reports results. The presenter adds no logic: it hands each caller's listener to
 * the model unchanged, so results go to that listener rather than through the stored view.
 */
package com.zalretor.comment.presenter;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.GetAudioListReq;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.model.AudioCommentModelImpl;
import com.zalretor.comment.model.IAudioCommentModel;
import com.zalretor.comment.view.IAudioCommentView;

public class AudioCommentPresenterImpl implements IAudioCommentPresenter {

    private IAudioCommentView commentView;

    private IAudioCommentModel commentModel;

    public AudioCommentPresenterImpl(IAudioCommentView iAudioCommentView) {
        this.commentView = iAudioCommentView;
        // Each presenter builds a new model, and with it a new Pip client.
        commentModel = new AudioCommentModelImpl();
    }

    @Override
    public void loadComment(GetAudioListReq getAudioListReq,
                            ICommentRequestLisenter lisenter) {
        commentModel.loadComment(getAudioListReq, lisenter);
    }

    @Override
    public void deleteComment(FeedCommentDeleteReq feedCommentDeleteReq,
                              ICommentDeleteRequestLisenter lisenter) {
        commentModel.deleteComment(feedCommentDeleteReq, lisenter);
    }

    @Override
    public void likeComment(FeedFavoriteCommentReq feedFavoriteCommentReq,
                            ICommentLikeRequestLisenter lisenter) {
        commentModel.likeComment(feedFavoriteCommentReq, lisenter);
    }

    /**
     * 举报评论
     */
    @Override
    public void reportComment(ReportCateGoryReq reportCateGoryReq,
                              ICommentReportRequestLisenter lisenter) {
        commentModel.reportComment(reportCateGoryReq, lisenter);
    }

    /**
     * Unlike the other three listeners, success here receives the unwrapped GetAudioListRsp
     * instead of the RealRsp wrapper.
     */
    public interface ICommentRequestLisenter {
        void onSuccess(GetAudioListRsp getAudioListRsp);

        /**
         * msg may be null, or the text "null" in the other listeners, when the failure carried no
         * message.
         */
        void onFailure(String msg);
    }

    public interface ICommentDeleteRequestLisenter {
        void onSuccess(RealRsp<Object> rsp);

        void onFailure(String msg);
    }

    public interface ICommentLikeRequestLisenter {
        void onSuccess(RealRsp<FeedFavoriteCommentRsp> rsp);

        void onFailure(String msg);
    }

    /**
     * Success carries the array of report entries that the server returned inside its RealRsp.
     */
    public interface ICommentReportRequestLisenter {
        void onSuccess(RealRsp<ReportItemData[]> rsp);

        void onFailure(String msg);
    }
}
