package com.tormelix.yhtool.ugcsource.other.network;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The UGC editor's calls (MainAppManager). Each posts its request JSON as the form field "data",
 * on the paths that the app's music panel (chatgroup.lyric.UgcReq) and bar search (bar BarApi) use.
 */
public interface UgcApi {

    @FormUrlEncoded
    @POST("api/music/list/")
    Call<BaseRsp> getBgmMusicList(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/joined")
    Call<BaseRsp> getAllSelbarList(@Field("data") String data);

    @FormUrlEncoded
    @POST("bar/search/categories")
    Call<BaseRsp> getSubSelbarList(@Field("data") String data);
}
