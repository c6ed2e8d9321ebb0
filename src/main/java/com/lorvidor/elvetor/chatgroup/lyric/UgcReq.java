package com.lorvidor.elvetor.chatgroup.lyric;

import com.lorvidor.elvetor.chat.AlbumResponse;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The song calls of the group chat's music panel: a page of songs and a search. Each posts one form
 * field "data" holding the request's JSON.
 */
public interface UgcReq {

    @FormUrlEncoded
    @POST("api/music/list/")
    Observable<RealRsp<AlbumResponse>> fetchMusicList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/music/search/")
    Observable<RealRsp<AlbumResponse>> searchMusic(@Field("data") String data);
}
