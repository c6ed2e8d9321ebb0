package com.zalretor.android.chocliz.repo.data.remote;

import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;

import io.reactivex.x;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

public interface ChoclizApi {

    /**
     * The request travels as a single parameter named "data".
     */
    @o(a = "api/comment/audio/get/")
    @e
    x<ChoclizBox> getCommentAudioPage(@c(a = "data") String key);

}
