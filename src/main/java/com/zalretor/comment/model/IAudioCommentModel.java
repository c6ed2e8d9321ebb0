/*
 * Contract the presenter uses for the four comment requests. The shown implementation starts an
 * asynchronous request and reports through the listener passed in.
 */
package com.zalretor.comment.model;

import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.GetAudioListReq;
import com.zalretor.comment.presenter.AudioCommentPresenterImpl;

/**
 * The listener types are nested in AudioCommentPresenterImpl, so this model package depends on the
 * presenter package.
 */
public interface IAudioCommentModel {
    void loadComment(GetAudioListReq getAudioListReq, AudioCommentPresenterImpl.ICommentRequestLisenter lisenter);

    void deleteComment(FeedCommentDeleteReq feedCommentDeleteReq, AudioCommentPresenterImpl.ICommentDeleteRequestLisenter lisenter);

    void likeComment(FeedFavoriteCommentReq feedFavoriteCommentReq, AudioCommentPresenterImpl.ICommentLikeRequestLisenter lisenter);

    void reportComment(ReportCateGoryReq reportCateGoryReq, AudioCommentPresenterImpl.ICommentReportRequestLisenter lisenter);
}
