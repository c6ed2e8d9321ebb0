/*
 * Sends the four audio-comment requests (list, delete, like and report) to the server through one
 * Pip client, and reports each outcome to a listener. Each method turns its request bean into JSON
 * with Gson, gets the matching Retrofit call from pip.getApiReq(), wraps a typed RspCall whose
 * class argument sets what the data is parsed as, and passes both to pip.asyncR. Results arrive
 * later in onReturn or onError. In every method a null listener means the result is dropped
 * silently.
 */
package com.zalretor.comment.model;

import com.google.gson.Gson;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.GetAudioListReq;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.presenter.AudioCommentPresenterImpl;

import retrofit2.Call;

public class AudioCommentModelImpl implements IAudioCommentModel {
    /**
     * One client is built per model instance, and every request method sends through it.
     */
    private Pip pip;

    public AudioCommentModelImpl() {
        pip = new Pip(AppManger.getInstance().getApp());
    }

    @Override
    public void loadComment(GetAudioListReq getAudioListReq, final AudioCommentPresenterImpl.ICommentRequestLisenter lisenter) {
        String json = new Gson().toJson(getAudioListReq);
        Call<BaseRsp> call = pip.getApiReq().getAudioCommentList(json);
        // The class token is what the response body is parsed into. This listener gets only
        // rsp.data, while the other three methods pass the whole RealRsp.
        RspCall<RealRsp<GetAudioListRsp>> rspCall = new RspCall<RealRsp<GetAudioListRsp>>(GetAudioListRsp.class) {
            @Override
            public void onReturn(RealRsp<GetAudioListRsp> rsp) {
                if (lisenter != null && rsp != null) {
                    lisenter.onSuccess(rsp.data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failure with a null throwable is ignored here. A null message is passed on as
                // null.
                if (throwable != null && lisenter != null) {
                    lisenter.onFailure(throwable.getMessage());
                }
            }
        };
        // This returns at once, and the callbacks fire only after the request finishes, so the
        // caller gets no data on return.
        pip.asyncR(call, rspCall);
    }

    @Override
    public void deleteComment(FeedCommentDeleteReq feedCommentDeleteReq, final AudioCommentPresenterImpl.ICommentDeleteRequestLisenter lisenter) {
        String json = new Gson().toJson(feedCommentDeleteReq);
        if (json.contains("a")) {
            json = json.replace("a", "comments");
        }
        Call<BaseRsp> call = pip.getApiReq().deleteComment(json);
        RspCall<RealRsp<Object>> rspCall = new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> rsp) {
                if (lisenter != null && rsp != null) {
                    // The delete listener receives the raw RealRsp<Object>, and the model does not
                    // inspect its contents.
                    lisenter.onSuccess(rsp);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (lisenter != null) {
                    // Appending an empty string turns a null message into the text "null" instead
                    // of passing null.
                    lisenter.onFailure(throwable.getMessage() + "");
                }
            }
        };
        pip.asyncR(call, rspCall);
    }

    @Override
    public void likeComment(FeedFavoriteCommentReq feedFavoriteCommentReq, final AudioCommentPresenterImpl.ICommentLikeRequestLisenter lisenter) {
        String json = new Gson().toJson(feedFavoriteCommentReq);
        Call<BaseRsp> call = pip.getApiReq().favoriteComment(json);
        RspCall<RealRsp<FeedFavoriteCommentRsp>> rspCall = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(RealRsp<FeedFavoriteCommentRsp> rsp) {
                if (lisenter != null && rsp != null) {
                    lisenter.onSuccess(rsp);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (lisenter != null) {
                    lisenter.onFailure(throwable.getMessage() + "");
                }
            }
        };
        pip.asyncR(call, rspCall);
    }

    /**
     * 举报评论
     */
    @Override
    public void reportComment(ReportCateGoryReq reportCateGoryReq, final AudioCommentPresenterImpl.ICommentReportRequestLisenter lisenter) {
        String json = new Gson().toJson(reportCateGoryReq);
        Call<BaseRsp> call = pip.getApiReq().reportCategory(json);
        // The report data is parsed as an array of ReportItemData, and the listener gets the whole
        // RealRsp wrapper.
        RspCall<RealRsp<ReportItemData[]>> rspCall = new RspCall<RealRsp<ReportItemData[]>>(ReportItemData[].class) {
            @Override
            public void onReturn(RealRsp<ReportItemData[]> rsp) {
                if (lisenter != null && rsp != null) {
                    lisenter.onSuccess(rsp);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (lisenter != null) {
                    lisenter.onFailure(throwable.getMessage() + "");
                }
            }
        };
        pip.asyncR(call, rspCall);
    }
}
