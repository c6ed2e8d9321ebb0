/*
 * Request operations a comment view calls on its presenter. They mirror the model's methods one
 * for one, and each takes the listener that receives the asynchronous result.
 */
package com.zalretor.comment.presenter;

import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.GetAudioListReq;

/**
 * Implemented by AudioCommentPresenterImpl, which also declares the listener types used here.
 */
public interface IAudioCommentPresenter {
    void loadComment(GetAudioListReq getAudioListReq, AudioCommentPresenterImpl.ICommentRequestLisenter lisenter);

    void deleteComment(FeedCommentDeleteReq feedCommentDeleteReq, AudioCommentPresenterImpl.ICommentDeleteRequestLisenter lisenter);

    void likeComment(FeedFavoriteCommentReq feedFavoriteCommentReq, AudioCommentPresenterImpl.ICommentLikeRequestLisenter lisenter);

    void reportComment(ReportCateGoryReq reportCateGoryReq, AudioCommentPresenterImpl.ICommentReportRequestLisenter lisenter);

}
