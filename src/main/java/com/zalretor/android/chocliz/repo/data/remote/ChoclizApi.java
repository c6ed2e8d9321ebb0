/*
 * Retrofit endpoint that posts a form with a single data field to api/comment/audio/get/ and emits
 * the decoded ChoclizBox once through an RxJava Single, or an error.
 */
package com.zalretor.android.chocliz.repo.data.remote;

import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChoclizApi {

    @POST("api/comment/audio/get/")
    @FormUrlEncoded
    Single<ChoclizBox> getCommentAudioPage(@Field("data") String key);

}
