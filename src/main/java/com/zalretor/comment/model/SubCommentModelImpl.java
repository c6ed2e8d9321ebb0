/*
 * Sends reply-level comment requests with the same pattern as CommentModelImpl: it serializes the
 * request bean with Gson, gets a Retrofit Call from pip's API, and runs it through pip.asyncR with
 * an RspCall typed for the expected payload. It uses the same add, favorite, report and delete
 * endpoints as the top-level model and differs in the list endpoint and the listener types. Its
 * onReturn handlers check only the listener, so a null response is still passed on, and addComment
 * does not check the content for emptiness.
 */
package com.zalretor.comment.model;

import com.google.gson.Gson;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.FeedReplyComment;
import com.zalretor.comment.bean.FeedReplyCommentQueryReq;
import com.zalretor.comment.presenter.SubCommentPresenterImpl;

import retrofit2.Call;

public class SubCommentModelImpl implements ISubCommentModel {

    /**
     * Each instance builds its own Pip from the application held by AppManger, and all five
     * methods issue their calls through it.
     */
    private Pip pip = new Pip(AppManger.getInstance().getApp());

    /**
     * Fetches replies through getReplyCommentList and parses the data as a FeedReplyComment array;
     * the listener receives the whole RealRsp, not the bare array.
     */
    @Override
    public void loadComment(final FeedReplyCommentQueryReq req, final SubCommentPresenterImpl.ICommentRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().getReplyCommentList(json);
        RspCall<RealRsp<FeedReplyComment[]>> rspCall = new RspCall<RealRsp<FeedReplyComment[]>>(
                FeedReplyComment[].class) {
            @Override
            public void onReturn(RealRsp<FeedReplyComment[]> response) {
                if (lisenter != null) {
                    // Unlike the top-level model, the response is passed on even when it is null,
                    // so the listener has to handle a null argument.
                    lisenter.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (lisenter != null) {
                    // The empty-string prefix makes a Throwable with no message arrive as the text
                    // "null" rather than as a null reference.
                    lisenter.onFailure("" + t.getMessage());
                }
            }
        };

        pip.asyncR(call, rspCall);
    }

    /**
     * No content check comes before the request, so empty text is still serialized and sent
     * through pip, unlike in CommentModelImpl.addComment.
     */
    @Override
    public void addComment(FeedCommentAddReq req, final SubCommentPresenterImpl.ICommentAddRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().addComment(json);
        RspCall<RealRsp<CommentData>> rspCall = new RspCall<RealRsp<CommentData>>(
                CommentData.class) {
            @Override
            public void onReturn(RealRsp<CommentData> commentData) {
                if (lisenter != null) {
                    lisenter.onSuccess(commentData);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (lisenter != null) {
                    lisenter.onFailure("" + t.getMessage());
                }
            }
        };

        pip.asyncR(call, rspCall);
    }

    /**
     * Posts a favorite request; the listener gets the RealRsp<FeedFavoriteCommentRsp> wrapper
     * unchanged.
     */
    @Override
    public void likeComment(FeedFavoriteCommentReq req, final SubCommentPresenterImpl.ICommentLikeRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().favoriteComment(json);
        RspCall<RealRsp<FeedFavoriteCommentRsp>> rspCall = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(
                FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(RealRsp<FeedFavoriteCommentRsp> feedFavoriteComment) {
                if (lisenter != null) {
                    lisenter.onSuccess(feedFavoriteComment);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (lisenter != null) {
                    lisenter.onFailure("" + t.getMessage());
                }
            }
        };

        pip.asyncR(call, rspCall);
    }

    /**
     * Requests report categories through reportCategory, with the data parsed as a ReportItemData
     * array and delivered inside RealRsp.
     */
    @Override
    public void reportComment(ReportCateGoryReq req, final SubCommentPresenterImpl.ICommentReportRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().reportCategory(json);
        RspCall<RealRsp<ReportItemData[]>> rspCall = new RspCall<RealRsp<ReportItemData[]>>(
                ReportItemData[].class) {
            @Override
            public void onReturn(RealRsp<ReportItemData[]> categoryList) {
                if (lisenter != null) {
                    lisenter.onSuccess(categoryList);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (lisenter != null) {
                    lisenter.onFailure("" + t.getMessage());
                }
            }
        };

        pip.asyncR(call, rspCall);
    }

    /**
     * Parses the delete result as a bare Object, so a success passes on only the RealRsp wrapper
     * itself.
     */
    @Override
    public void deleteComment(FeedCommentDeleteReq req, final SubCommentPresenterImpl.ICommentDeleteRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().deleteComment(json);
        RspCall<RealRsp<Object>> rspCall = new RspCall<RealRsp<Object>>(
                Object.class) {
            @Override
            public void onReturn(RealRsp<Object> commentData) {
                if (lisenter != null) {
                    lisenter.onSuccess(commentData);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (lisenter != null) {
                    lisenter.onFailure("" + t.getMessage());
                }
            }
        };

        pip.asyncR(call, rspCall);
    }

}
