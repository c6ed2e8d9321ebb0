/*
 * Retrofit declarations for the comment side of a voice room: follow, leave, post a comment, fetch
 * a viewer's profile, draw a game result and fetch report categories. Each is a form-encoded POST
 * with one string field named data. Each returns an RxJava Observable of a RealRsp wrapper, which
 * sends the request only when subscribed.
 */
package com.zalretor.voice_live.network.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.voice_live.network.entity.GameResultResp;
import com.zalretor.voice_live.network.entity.VoiceAudienceInfoResponse;


import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.Observable;

/**
 * Des：用户评论小助手
 */
public interface CommentApi {

    /**
     * This path sits outside api/audiolive, unlike the other calls here.
     */
    @FormUrlEncoded
    @POST("api/user/follow/")//关注
    Observable<RealRsp<Object>> follow(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/room/leave/")//离开房间
    Observable<RealRsp<Object>> leaveRoom(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/danmu/text/")//评论
    Observable<RealRsp<Object>> comment(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/room/audience_info/")//用户个人资料
    Observable<RealRsp<VoiceAudienceInfoResponse>> audienceInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/audiolive/room/tool_random/")//游戏结果
    Observable<RealRsp<GameResultResp>> getGameResult(@Field("data")String data);

    /**
     * Unlike the others, this response wraps an array, with one ReportItemData per category.
     */
    @FormUrlEncoded
    @POST("api/feedback/get/report/category/")//举报
    Observable<RealRsp<ReportItemData[]>> report(@Field("data")String data);

}
