package com.zalretor.android.lib.pip;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The comment calls. Each posts its request JSON as the form field "data"; the answer is the
 * usual envelope, whose data Pip.asyncR decodes into the caller's type.
 */
public interface ApiReq {

    @FormUrlEncoded
    @POST("api/comment/list/")
    Call<BaseRsp> getCommentList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/comment/reply/list/")
    Call<BaseRsp> getReplyCommentList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/comment/add/")
    Call<BaseRsp> addComment(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/comment/delete/")
    Call<BaseRsp> deleteComment(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/comment/favorite/")
    Call<BaseRsp> favoriteComment(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/comment/audio/list/")
    Call<BaseRsp> getAudioCommentList(@Field("data") String data);

    /**
     * The report categories to choose from, as an array.
     */
    @FormUrlEncoded
    @POST("api/feedback/get/report/category/")
    Call<BaseRsp> reportCategory(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/comment/score/")
    Call<BaseRsp> postScore(@Field("data") String data);
}
