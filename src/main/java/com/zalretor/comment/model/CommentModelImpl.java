/*
 * Sends the network requests for top-level comments: loading, adding, liking, reporting and
 * deleting. Each method serializes its request bean to a JSON string with Gson, gets a Retrofit
 * Call from the shared pip API, and hands it to pip.asyncR together with an RspCall built with the
 * class the data is parsed into. The RspCall's onReturn and onError pass the outcome on to the
 * presenter's listener and skip it when the listener is null. Only loadComment unwraps the payload
 * before delivery; the other methods pass the whole RealRsp wrapper.
 */
package com.zalretor.comment.model;

import android.text.TextUtils;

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
import com.zalretor.comment.bean.FeedCommentQueryReq;
import com.zalretor.comment.bean.FeedCommentQueryRsp;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.presenter.CommentPresenterImpl;

import retrofit2.Call;

public class CommentModelImpl implements ICommentModel {

    /**
     * Each model instance builds its own Pip from the application object held by AppManger, and
     * every request method uses it both to get the API and to run the call.
     */
    private Pip pip = new Pip(AppManger.getInstance().getApp());

    /**
     * Fetches top-level comments; on success the listener receives response.data, the parsed
     * FeedCommentQueryRsp, not the RealRsp wrapper around it.
     */
    @Override
    public void loadComment(final FeedCommentQueryReq req, final CommentPresenterImpl.ICommentRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().getCommentList(json);
        RspCall<RealRsp<FeedCommentQueryRsp>> rspCall = new RspCall<RealRsp<FeedCommentQueryRsp>>(
                FeedCommentQueryRsp.class) {
            @Override
            public void onReturn(RealRsp<FeedCommentQueryRsp> response) {
                if (lisenter != null && response != null) {
                    lisenter.onSuccess(response.data);
                }
            }

            @Override
            public void onError(Throwable t) {
                // A failure is reported only when a Throwable is present, and its message is
                // passed as is, so it may still be null.
                if (t != null && lisenter != null)
                    lisenter.onFailure(t.getMessage());
            }
        };

        pip.asyncR(call, rspCall);
    }


    @Override
    public void addComment(FeedCommentAddReq req, final CommentPresenterImpl.ICommentAddRequestLisenter lisenter) {
        // TextUtils.isEmpty is true for null or zero-length content, so a blank comment is never
        // sent and the listener gets neither onSuccess nor onFailure.
        if(TextUtils.isEmpty(req.getContent())){
            return;
        }
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().addComment(json);
        RspCall<RealRsp<CommentData>> rspCall = new RspCall<RealRsp<CommentData>>(
                CommentData.class) {
            @Override
            public void onReturn(RealRsp<CommentData> commentData) {
                if (lisenter != null && commentData != null) {
                    lisenter.onSuccess(commentData);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (lisenter != null) {
                    // Prefixing an empty string turns a null message into text; for example, new
                    // RuntimeException() arrives as "null" rather than as a null reference.
                    lisenter.onFailure("" + t.getMessage());
                }
            }
        };

        pip.asyncR(call, rspCall);
    }

    /**
     * Sends a favorite (like) request for a comment; the listener gets the full
     * RealRsp<FeedFavoriteCommentRsp>.
     */
    @Override
    public void likeComment(FeedFavoriteCommentReq req, final CommentPresenterImpl.ICommentLikeRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().favoriteComment(json);
        RspCall<RealRsp<FeedFavoriteCommentRsp>> rspCall = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(
                FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(RealRsp<FeedFavoriteCommentRsp> feedFavoriteComment) {
                if (lisenter != null && feedFavoriteComment != null) {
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
     * This calls the reportCategory endpoint and parses the data as a ReportItemData array, which
     * the listener receives still wrapped in RealRsp.
     */
    @Override
    public void reportComment(ReportCateGoryReq req, final CommentPresenterImpl.ICommentReportRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().reportCategory(json);
        RspCall<RealRsp<ReportItemData[]>> rspCall = new RspCall<RealRsp<ReportItemData[]>>(
                ReportItemData[].class) {
            @Override
            public void onReturn(RealRsp<ReportItemData[]> categoryList) {
                if (lisenter != null && categoryList != null) {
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
     * The response data is parsed as a plain Object, so the listener receives only the wrapper and
     * no typed result.
     */
    @Override
    public void deleteComment(FeedCommentDeleteReq req, final CommentPresenterImpl.ICommentDeleteRequestLisenter lisenter) {
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApiReq().deleteComment(json);
        RspCall<RealRsp<Object>> rspCall = new RspCall<RealRsp<Object>>(
                Object.class) {
            @Override
            public void onReturn(RealRsp<Object> commentData) {
                // A null response is dropped without notice here, so the listener hears nothing in
                // that case, as in the other onReturn handlers of this class.
                if (lisenter != null && commentData != null) {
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
