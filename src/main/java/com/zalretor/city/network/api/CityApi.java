package com.zalretor.city.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.city.network.entity.CityListResp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The nearby list's calls. Each posts one form field "data" holding the request's JSON.
 */
public interface CityApi {

    /** A page of what is near the given place (latitude, longitude, page). */
    @FormUrlEncoded
    @POST("api/city/list/")
    Observable<RealRsp<CityListResp>> getCityList(@Field("data") String data);

    /** One video's details, to open it in the player. */
    @FormUrlEncoded
    @POST("api/city/video_info/")
    Observable<RealRsp<VideoData>> getVideoInfo(@Field("data") String data);
}
